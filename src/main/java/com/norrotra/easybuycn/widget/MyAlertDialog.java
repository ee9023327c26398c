/*
 * Provides a themed dialog whose nested Builder stores a title, a message or custom view, an icon,
 * cancelability, two buttons with listeners and a key listener. create inflates
 * R.layout.alertdialog, applies the stored values to a new dialog using the R.style.dialog theme,
 * and returns it. Values are read when create runs, so setters called later do not change a dialog
 * already returned, except that the outer-layout tap listener reads mCancelAble only when tapped.
 * Cancelability governs the back key, outside touches, taps on the outer layout and key-listener
 * dismissal together.
 */
package com.norrotra.easybuycn.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrotra.easybuycn.R;

/**
 * <h1>自定义弹窗</h1>
 *
 */
public class MyAlertDialog extends Dialog {

    public MyAlertDialog(Context mContext, int mTheme) {
        super(mContext, mTheme);
    }

    public MyAlertDialog(Context mContext) {
        super(mContext);
    }

    public static class Builder {
        private Context mContext;
        /**
         * The title row is shown unless setTitleShow(false) is called.
         */
        private boolean mIsShowTitle = true;
        private CharSequence mTitle;
        private CharSequence mMessage;// 文本消息
        /**
         * Used only when no message text is set.
         */
        private View mContentView;// 自定义布局视图
        private Drawable mIcon;
        /**
         * Defaults to false, so without setCancelable(true) the back key, outside touches and taps
         * on the outer layout leave the dialog open.
         */
        private boolean mCancelAble;
        private CharSequence mPositiveButtonText;
        private CharSequence mNegativeButtonText;
        /**
         * Button listeners may be null; the buttons still dismiss the dialog.
         */
        private OnClickListener mPositiveButtonClickListener;
        private OnClickListener mNegativeButtonClickListener;
        private OnClickListener mNeutralButtonClickListener;
        /**
         * Called for every key event the dialog receives, not only the back key; its return value
         * is ignored.
         */
        private OnKeyListener mSoftbutton;

        public Builder(Context pContext) {
            this.mContext = pContext;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(CharSequence pMessage) {
            this.mMessage = pMessage;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int pMessage) {
            // Context.getText keeps any styling defined in the string resource.
            this.mMessage = mContext.getText(pMessage);
            return this;
        }

        /**
         * 设置弹框标题的字符串
         */
        public Builder setTitle(int pTitle) {
            this.mTitle = mContext.getText(pTitle);
            return this;
        }

        /**
         * 设置弹框标题的CharSequence
         */
        public Builder setTitle(CharSequence pTitle) {
            this.mTitle = pTitle;
            return this;
        }

        /**
         * 设置弹框的图标
         */
        public Builder setIcon(int pIcon) {
            // The drawable is loaded right away, so the resource id must be valid when this is
            // called.
            this.mIcon = mContext.getResources().getDrawable(pIcon);
            return this;
        }

        /**
         * 设置弹框的图标
         */
        public Builder setIcon(Drawable pIcon) {
            this.mIcon = pIcon;
            return this;
        }

        /**
         * 设置弹框标题是否显示
         */
        public Builder setTitleShow(boolean pIsShow) {
            this.mIsShowTitle = pIsShow;
            return this;
        }

        /**
         * 设置弹框的视图
         */
        public Builder setContentView(View pView) {
            this.mContentView = pView;
            return this;
        }

        /**
         * 设置弹框是否可取消
         */
        public Builder setCancelable(boolean pIsCancelable) {
            this.mCancelAble = pIsCancelable;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int pPositiveButtonText,
                                         DialogInterface.OnClickListener pListener) {
            this.mPositiveButtonText = mContext.getText(pPositiveButtonText);
            this.mPositiveButtonClickListener = pListener;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         */
        public Builder setPositiveButton(CharSequence pPositiveButtonText,
                                         DialogInterface.OnClickListener pListener) {
            this.mPositiveButtonText = pPositiveButtonText;
            this.mPositiveButtonClickListener = pListener;
            return this;
        }

        /**
         * Sets the negative button resource and it's listener to the dialog
         */
        public Builder setNegativeButton(int pNegativeButtonText,
                                         DialogInterface.OnClickListener pListener) {
            this.mNegativeButtonText = mContext.getText(pNegativeButtonText);
            this.mNegativeButtonClickListener = pListener;
            return this;
        }

        /**
         * Sets the negative button text and it's listener to the dialog
         */
        public Builder setNegativeButton(CharSequence pNegativeButtonText,
                                         DialogInterface.OnClickListener pListener) {
            this.mNegativeButtonText = pNegativeButtonText;
            this.mNegativeButtonClickListener = pListener;
            return this;
        }

        /**
         * Sets the dialog Key event to the dialog
         */
        public Builder setSoftButton(OnKeyListener pListener) {
            this.mSoftbutton = pListener;
            return this;
        }

        /**
         * 创建出来一个弹框
         */
        public MyAlertDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final MyAlertDialog dialog = new MyAlertDialog(mContext,
                    R.style.dialog);
            // The back key follows mCancelAble from this point; outside touches are set to match
            // near the end of create.
            dialog.setCancelable(mCancelAble);
            View layout = inflater.inflate(R.layout.alertdialog, null);
            final RelativeLayout _Relayout = (RelativeLayout) layout
                    .findViewById(R.id.alertdialog_layout_ll);
            final LinearLayout _Linelayout = (LinearLayout) layout
                    .findViewById(R.id.alertdialog_layout_main);
            // 设置Dialog Title
            TextView mTitleView = (TextView) layout.findViewById(R.id.alertdialog_tv_title);
            // The title is set even when null. With mIsShowTitle false the title row is hidden,
            // and the outer layout takes a rounded background instead.
            mTitleView.setText(mTitle);
            LinearLayout mTitleLayout = (LinearLayout) layout
                    .findViewById(R.id.alertdialog_layout_titleAndDescription);
            // The title block's white background is set in code, so it overrides any background
            // from the layout file.
            mTitleLayout.setBackgroundColor(mContext.getResources().getColor(
                    R.color.dialog_white));

            if (!mIsShowTitle) {
                layout.findViewById(R.id.alertdialog_layout_title)
                        .setVisibility(View.GONE);
                _Relayout
                        .setBackgroundResource(R.drawable.rounded_border_4_sendrandomcode);
            }

            // Taps on the outer layout close the dialog only when mCancelAble is true.
            _Relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This reads the Builder's field when the tap happens, so a later
                    // setCancelable on the Builder changes tap behaviour but not the back key or
                    // outside touches.
                    if (mCancelAble) {
                        dialog.dismiss();
                    }
                }
            });

            // 拦截内容区域的点击
            _Linelayout.setOnClickListener(new View.OnClickListener() {
                // An empty listener makes the content area clickable, so taps on it stop there
                // instead of reaching the outer layout's dismiss listener.
                @Override
                public void onClick(View v) {

                }
            });

            // 判断是否有按钮存在
            if (mPositiveButtonText != null) {
                Button mPositiveButton = (Button) layout
                        .findViewById(R.id.alertdialog_btn_positiveButton);
                mPositiveButton.setText(mPositiveButtonText);
                // The positive button dismisses first and then calls its listener with
                // BUTTON_POSITIVE.
                mPositiveButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (mPositiveButtonClickListener != null) {
                            mPositiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }

                    }
                });
            } else {
                // Without button text the button is hidden, even if a listener was passed.
                layout.findViewById(R.id.alertdialog_btn_positiveButton)
                        .setVisibility(View.GONE);
            }
            if (mNegativeButtonText != null) {
                Button mNegativeButton = (Button) layout
                        .findViewById(R.id.alertdialog_btn_negativeButton);
                mNegativeButton.setText(mNegativeButtonText);
                // The negative button calls its listener before dismissing, the reverse of the
                // positive button's order.
                mNegativeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (mNegativeButtonClickListener != null) {
                            mNegativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                        dialog.dismiss();

                    }
                });
            } else {
                layout.findViewById(R.id.alertdialog_btn_negativeButton)
                        .setVisibility(View.GONE);
            }

            ImageView mImageView = (ImageView) layout
                    .findViewById(R.id.alertdialog_iv_message);

            if (mIcon != null) {
                // The icon is set as the view's background, so it is stretched to the ImageView's
                // size.
                mImageView.setBackgroundDrawable(mIcon);
                mImageView.setVisibility(View.VISIBLE);
            } else {
                mImageView.setVisibility(View.GONE);
            }

            // Message text wins: when both a message and a custom view are set, the view is never
            // added. Otherwise the content container is emptied and the view is added at
            // wrap_content size; a View can have only one parent, so calling create twice with the
            // same view throws.
            if (mMessage != null) {
                TextView mTextView = (TextView) layout
                        .findViewById(R.id.alertdialog_tv_message);
                mTextView.setText(mMessage);

            } else if (mContentView != null) {
                ((LinearLayout) layout.findViewById(R.id.alertdialog_layout_content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.alertdialog_layout_content))
                        .addView(mContentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));

            }
            if (mSoftbutton != null) {
                // The listener is installed only when setSoftButton was called, so without it key
                // events get only the dialog's default handling.
                dialog.setOnKeyListener(new OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        mSoftbutton.onKey(dialog, keyCode, event);

                        // Any key event, not only back, closes a cancelable dialog here.
                        if (mCancelAble) {
                            dialog.dismiss();
                        }
                        // Returning false leaves the event unconsumed, so the dialog's own key
                        // handling still runs after this listener.
                        return false;
                    }

                });
            }

            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            // The window background is made transparent, so only the layout's own drawables are
            // visible.
            window.setBackgroundDrawableResource(R.drawable.transparentpic);
            window.setWindowAnimations(R.style.dialog_downtoup_anim);
            // Outside taps close the dialog only when it is cancelable.
            dialog.setCanceledOnTouchOutside(mCancelAble);
            return dialog;
        }

    }
}

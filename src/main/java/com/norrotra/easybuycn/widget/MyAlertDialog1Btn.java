/*
 * Builds a dialog with a single positive button from the alertdialog layout. The nested Builder
 * stores title, message or custom content view, icon, button text and listener, a key listener and
 * a cancelable flag. create() inflates the layout, fills or hides each part, hides the negative
 * button, and applies the dialog style, transparent window background and animation. The
 * cancelable flag is copied onto the dialog so back presses, outside touches, taps on the outer
 * layout and the key listener path all follow it.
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

public class MyAlertDialog1Btn extends Dialog {

	/**
	 * The cancelable setting of the Builder that created this dialog.
	 */
	private boolean cancelAble;

	public MyAlertDialog1Btn(Context mContext, int mTheme) {
		super(mContext, mTheme);
	}

	public MyAlertDialog1Btn(Context mContext) {
		super(mContext);
	}

	@Override
	public void onBackPressed() {
		// Back goes to the default handling only while cancelAble is true; otherwise it is
		// consumed here.
		if (cancelAble) {
			super.onBackPressed();
		}
	}

	/**
	 * Collects dialog settings through chained setters, each returning this. Nothing is built
	 * until create(), and a later call to the same setter replaces the earlier value.
	 */
	public static class Builder {

		private DialogInterface.OnClickListener mPositiveButtonClickListener;
		private CharSequence mMessage;
		private CharSequence mTitle;
		private CharSequence mPositiveButtonText;
		private View mContentView;
		private boolean mCancelAble;
		private Drawable mIcon;
		private Context mContext;
		private DialogInterface.OnKeyListener mSoftbutton;
		/**
		 * The title row stays visible unless setTitleShow(false) is called.
		 */
		private boolean mIsShowTitle = true;

		public Builder(Context pContext) {
			mContext = pContext;
		}

		public Builder setMessage(CharSequence pMessage) {
			this.mMessage = pMessage;
			return this;
		}

		public Builder setMessage(int pMessage) {
			this.mMessage = mContext.getText(pMessage);
			return this;
		}

		public Builder setTitle(int title) {
			this.mTitle = mContext.getText(title);
			return this;
		}

		public Builder setTitle(CharSequence title) {
			this.mTitle = title;
			return this;
		}

		public Builder setIcon(int icon) {
			this.mIcon = mContext.getResources().getDrawable(icon);
			return this;
		}

		public Builder setIcon(Drawable icon) {
			this.mIcon = icon;
			return this;
		}

		public Builder setTitleShow(boolean pIsShow) {
			mIsShowTitle = pIsShow;
			return this;
		}

		public Builder setContentView(View v) {
			this.mContentView = v;
			return this;
		}

		public Builder setCancelable(boolean pIsCancelable) {
			mCancelAble = pIsCancelable;

			return this;
		}

		/**
		 * Button text decides visibility: create() shows the positive button only when this text
		 * is non-null. A null listener still leaves a button that just dismisses the dialog.
		 */
		public Builder setPositiveButton(int pPositiveButtonText,
				OnClickListener pListener) {
			this.mPositiveButtonText = mContext.getText(pPositiveButtonText);
			this.mPositiveButtonClickListener = pListener;

			return this;
		}

		public Builder setPositiveButton(CharSequence pPositiveButtonText,
				OnClickListener pListener) {
			this.mPositiveButtonText = pPositiveButtonText;
			this.mPositiveButtonClickListener = pListener;

			return this;
		}

		/**
		 * The listener is called for every key event the dialog receives and its return value is
		 * ignored. With cancelable set, the dialog is dismissed after it runs.
		 */
		public Builder setSoftButton(OnKeyListener pListener) {
			this.mSoftbutton = pListener;
			return this;
		}

		/**
		 * The listeners wired here read the builder's fields when they fire, not at create().
		 * Changing mCancelAble or the positive listener on this builder afterwards therefore
		 * changes how an existing dialog reacts.
		 */
		public MyAlertDialog1Btn create() {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final MyAlertDialog1Btn dialog = new MyAlertDialog1Btn(mContext,
					R.style.dialog);
			dialog.setCancelable(mCancelAble);
			// Also stored on the dialog because onBackPressed reads this field rather than the
			// Dialog's own cancelable state.
			dialog.cancelAble = mCancelAble;
			
			// Inflated with no parent, so the layout params of the root element from XML are not
			// applied.
			View layout = inflater.inflate(R.layout.alertdialog, null);
			RelativeLayout _Relayout = (RelativeLayout) layout
					.findViewById(R.id.alertdialog_layout_ll);
			LinearLayout _Linelayout = (LinearLayout) layout
					.findViewById(R.id.alertdialog_layout_main);
			TextView _TvTitle = (TextView) layout
					.findViewById(R.id.alertdialog_tv_title);
			_TvTitle.setText(mTitle);
			LinearLayout mTitleLayout = (LinearLayout) layout
					.findViewById(R.id.alertdialog_layout_titleAndDescription);
			mTitleLayout.setBackgroundColor(mContext.getResources().getColor(
					R.color.dialog_white));
			// With the title hidden, the outer relative layout gets a rounded border drawable as
			// its background instead.
			if (!mIsShowTitle) {
				layout.findViewById(R.id.alertdialog_layout_title)
						.setVisibility(View.GONE);
				_Relayout
						.setBackgroundResource(R.drawable.rounded_border_4_sendrandomcode);
			}

			// Tapping the area around the body dismisses only when the builder's cancelable flag
			// is true.
			_Relayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mCancelAble) {
						dialog.dismiss();
					}
				}
			});
			// Swallows clicks on the dialog body so they don't reach the outer layout
			_Linelayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			if (mPositiveButtonText != null) {
				((Button) layout.findViewById(R.id.alertdialog_btn_positiveButton))
						.setText(mPositiveButtonText);
				((Button) layout.findViewById(R.id.alertdialog_btn_positiveButton))
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Dismisses before the listener runs.
								dialog.dismiss();
								if (mPositiveButtonClickListener != null) {
									mPositiveButtonClickListener.onClick(
											dialog, DialogInterface.BUTTON_POSITIVE);
								}
							}
						});
			} else {
				layout.findViewById(R.id.alertdialog_btn_positiveButton)
						.setVisibility(View.GONE);
			}
			// This variant never shows a negative button, whatever the builder holds.
			layout.findViewById(R.id.alertdialog_btn_negativeButton)
					.setVisibility(View.GONE);

			ImageView mImageView = ((ImageView) layout
					.findViewById(R.id.alertdialog_iv_message));

			// The icon is set as the image view's background, not its source, so it is drawn to
			// the view's bounds.
			if (mIcon != null) {
				mImageView.setBackgroundDrawable(mIcon);
				mImageView.setVisibility(View.VISIBLE);
			} else {
				mImageView.setVisibility(View.GONE);
			}
			// A message takes precedence over a custom content view. The content view replaces the
			// content area only when no message is set, and with neither set the layout's own
			// message text is left as is.
			if (this.mMessage != null) {
				TextView mTextView = ((TextView) layout
						.findViewById(R.id.alertdialog_tv_message));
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
				dialog.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {

						mSoftbutton.onKey(dialog, keyCode, event);

						if (mCancelAble) {
							dialog.dismiss();
						}
						// Returning false leaves the key event unhandled, so default handling such
						// as back still runs after the listener and the optional dismiss.
						return false;
					}
				});
			}
			dialog.setContentView(layout);
			Window window = dialog.getWindow();

			// The transparent window background lets the layout's own backgrounds and rounded
			// border form the visible edge of the dialog.
			window.setBackgroundDrawableResource(R.drawable.transparentpic);
			window.setWindowAnimations(R.style.dialog_downtoup_anim);
			
			// Outside-touch cancel follows setCancelable.
			dialog.setCanceledOnTouchOutside(mCancelAble);
			return dialog;
		}
	}
}

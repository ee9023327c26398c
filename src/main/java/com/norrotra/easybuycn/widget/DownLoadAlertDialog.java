/*
 * Shows download progress in a dialog that cannot be cancelled: bytes received so far, total size
 * and a NumberProgressBar. The one-argument constructor inflates the layout and keeps the three
 * views, which the setters then update. formatFileSize turns byte counts into text such as 1.50K
 * before they are shown.
 */
package com.norrotra.easybuycn.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norrotra.easybuycn.R;

import java.text.DecimalFormat;

/**
 * <h1>下载进度弹窗</h1>
 *
 */

public class DownLoadAlertDialog extends Dialog {

    private TextView mCurrentFileSize;
    private TextView mTotalFileSize;
    private NumberProgressBar mNumberProgressBar;

    /**
     * This constructor only applies the theme; the views that the setters use are looked up only
     * in the one-argument constructor.
     */
    public DownLoadAlertDialog(Context mContext, int mTheme) {
        super(mContext, mTheme);
    }

    public DownLoadAlertDialog(Context mContext) {
        super(mContext, R.style.dialog);
        // 设置 弹窗不可取消
        setCancelable(false);
        // 设置 触摸窗口外部（outside） 是否关闭弹窗true:关
        setCanceledOnTouchOutside(false);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout_ attributes on the layout file's top element are not
        // applied.
        View view = inflater.inflate(R.layout.download_progress_dialog, null);
        //已下载字节数显示
        mCurrentFileSize = (TextView) view.findViewById(R.id.download_progress_dialog_currentSize);
        //弹窗内容文件总体大小显示
        mTotalFileSize = (TextView) view.findViewById(R.id.download_progress_dialog_fileSize);
        //下载进度条
        mNumberProgressBar = (NumberProgressBar) view.findViewById(R.id.download_progressbar);
        // 设置 View内容
        setContentView(view);
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.drawable.transparentpic);
        window.setWindowAnimations(R.style.dialog_downtoup_anim);
    }

    /**
     * 设置下载进度条最大值
     */
    public void setProgressMax(int max) {
        mNumberProgressBar.setMax(max);
    }

    /**
     * 设置下载进度条进度
     */
    public void setProgress(int pProgress) {
        mNumberProgressBar.setProgress(pProgress);
    }

    /**
     * 设置已下载字节数
     */
    public void setCurrentFileSize(int pFileSize) {
        mCurrentFileSize.setText(formatFileSize(pFileSize));
    }

    /**
     * 设置文件总大小
     */
    public void setFileSize(int pFileSize) {
        mTotalFileSize.setText(formatFileSize(pFileSize));
    }

    /**
     * 格式化单位
     */
    private String formatFileSize(int length) {
        String fileSizeString;
        // The pattern #.00 always gives two decimals but no leading zero, so a value below one
        // would print as .50.
        DecimalFormat df = new DecimalFormat("#.00");
        // The thresholds are powers of 1024: 512 gives 512.00B, 1536 gives 1.50K and 5242880 gives
        // 5.00M.
        if (length < 1024) {
            fileSizeString = df.format((double) length) + "B";
        } else if (length < 1048576) {
            fileSizeString = df.format((double) length / 1024) + "K";
        } else if (length < 1073741824) {
            fileSizeString = df.format((double) length / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) length / 1073741824) + "G";
        }
        // Only a length of 0 yields .00B, since the other branches start at 1.00, so this turns it
        // into 0.00B.
        if (fileSizeString.startsWith(".00")) {
            fileSizeString = 0 + fileSizeString;
        }
        return fileSizeString;
    }
}

/*
 * Static helpers shared by screens, with no state of their own. One builds and shows a cancelable
 * two-button dialog through MyAlertDialog's builder. The other hands a downloaded package file to
 * the system installer.
 */
package com.norrotra.easybuycn.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.norrotra.easybuycn.widget.MyAlertDialog;

import java.io.File;

/**
 * 各界面共用的方法
 */
public class PublicMethodTool {

    /**
     * 弹出有确定和取消按钮的对话框，两个按钮都回调pListener
     */
    public static void showMyAlertDialog(Context pContext, String pTitle, String pMessage, String pPositive,
                                         String pNegative, DialogInterface.OnClickListener pListener) {
        // The same listener serves both buttons, so it has to branch on which button was pressed.
        new MyAlertDialog.Builder(pContext)
                .setTitle(pTitle)
                .setMessage(pMessage)
                .setCancelable(true)
                .setPositiveButton(pPositive, pListener)
                .setNegativeButton(pNegative, pListener)
                .create().show();
    }

    /**
     * 安装下载好的APK
     */
    public static void installApk(File pFile, Context pContext) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(pFile), "application/vnd.android.package-archive");
        // NEW_TASK is needed when the given Context is not an activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pContext.startActivity(intent);
    }
}

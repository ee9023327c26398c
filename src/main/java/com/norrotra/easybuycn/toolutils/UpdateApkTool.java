/*
 * Checks an online XML descriptor for a newer app version, then downloads, verifies and installs
 * the APK, reporting each step to the Handler given at construction as Message codes. checkApk
 * runs on its own thread: it fetches the XML through HttpUtils.httpGet2 and parses it with
 * parseXml into a MyVersion, then sends what 5 or what 6 with the server version name. downLoadApk
 * runs on a second thread: getFileFromServer streams the file to external storage and sends what 2
 * once and then what 1 per chunk. isSignedLikeInstalledApp then checks the file, and the result is
 * what 3 after installApk or what 4 with the error text. Both threads share the same Context and
 * Handler fields.
 */
package com.norrotra.easybuycn.toolutils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.norrotra.easybuycn.CustomFinalStatic;
import com.norrotra.easybuycn.activity.PublicMethodTool;
import com.norrotra.easybuycn.model.MyVersion;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;

/**
 * <h1>检查APK下载工具类</h1>
 *
 */

public class UpdateApkTool {

    private Context mContext;
    /**
     * Receives every status message from both worker threads; a Handler delivers messages on its
     * own Looper's thread, not on the worker that sent them.
     */
    private Handler mHandler;

    public UpdateApkTool(Context pContext, Handler pHandler) {
        mContext = pContext;
        mHandler = pHandler;
    }

    /**
     * 检测是否有更新
     */
    public void checkApk() {
        //版本检查
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //休眠两秒钟
                    Thread.sleep(2000);
                    // The installed versionName is compared below as a plain string with the
                    // server's version field, not with its versionName field.
                    String installedVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
                    // A null result from a failed fetch or parse throws on the next line and ends
                    // in the catch below, so no message is sent. An answer without a version (an
                    // empty or failed fetch) sends none either.
                    MyVersion mVersion = getOnlineVersionInfo();
                    // Only equality with the installed version is tested, not ordering, so any
                    // other server version, lower ones included, is reported as an update.
                    if (mVersion.getVersion() != null && !installedVersion.equals(mVersion.getVersion())) {
                        String versionName = mVersion.getVersion();
                        // isUpdate comes from the isUpdate element, read with
                        // Boolean.parseBoolean, so only the text "true" in any letter case selects
                        // what 6.
                        if (!mVersion.isUpdate()) {
                            //无需强制更新
                            Message msg = new Message();
                            msg.what = 5;
                            msg.obj = versionName;
                            mHandler.sendMessage(msg);
                        } else {
                            //必须更新
                            Message msg = new Message();
                            msg.what = 6;
                            msg.obj = versionName;
                            mHandler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures in the check, such as an interrupted sleep or a missing package,
                    // are written to the error log through FileUtil and produce no Handler
                    // message.
                    FileUtil.createLog(CustomFinalStatic.ERRORINFO, e.getMessage());
                }
            }
        }).start();
    }

    /**
     * 获取服务器版本信息（XML）
     */
    private MyVersion getOnlineVersionInfo() {
        String mDataUrl = "http://updates.example/MyVersion.xml";
        MyVersion result = null;
        // The raw response goes straight to parseXml; a null response makes new StringReader
        // throw, which the catch below turns into a null return.
        String mJSONResponse = HttpUtils.httpGet2(mDataUrl);
        try {
            result = parseXml(mJSONResponse);
        } catch (Exception e) {
            e.printStackTrace();
            FileUtil.createLog(CustomFinalStatic.ERRORINFO, e.getMessage());
        }
        return result;
    }

    /**
     * 解析版本信息XML
     */
    private static MyVersion parseXml(String xmlStr) throws Exception {

        // Fields whose element is absent from the XML keep whatever the new MyVersion object
        // starts with.
        MyVersion app = new MyVersion();
        // 由android.util.Xml创建一个XmlPullParser实例
        XmlPullParser xmlPullParser = Xml.newPullParser();
        // 设置输入
        xmlPullParser.setInput(new StringReader(xmlStr));
        int eventCode = xmlPullParser.getEventType();
        while (eventCode != XmlPullParser.END_DOCUMENT) {
            switch (eventCode) {
                case XmlPullParser.START_DOCUMENT: {

                    break;
                }
                case XmlPullParser.START_TAG: {
                    //开始节点
                    if (xmlPullParser.getName().equals("versionName")) {
                        // Moves onto the event after the start tag, so for <version>1.2</version>
                        // getText returns 1.2 from the TEXT event.
                        xmlPullParser.next();
                        app.setVersionName(xmlPullParser.getText());
                    } else if (xmlPullParser.getName().equals("version")) {
                        xmlPullParser.next();
                        app.setVersion(xmlPullParser.getText());
                    } else if (xmlPullParser.getName().equals("content")) {
                        xmlPullParser.next();
                        app.setContent(xmlPullParser.getText());
                    } else if (xmlPullParser.getName().equals("isUpdate")) {
                        xmlPullParser.next();
                        app.setUpdate(Boolean.parseBoolean(xmlPullParser.getText()));
                    } else {
                        xmlPullParser.next();
                        // Every start tag with any other name, including an enclosing root tag,
                        // writes the text after it into updateTime, so the last such tag in
                        // document order sets the value.
                        app.setUpdateTime(xmlPullParser.getText());
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    break;
                }
            }
            // The START_TAG branches have already advanced one event, so this call moves on from
            // the element's text to its closing tag.
            eventCode = xmlPullParser.next();
        }
        return app;
    }

    /**
     * 下载更新APK文件
     */
    public void downLoadApk() {
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = getFileFromServer("http://updates.example/easybuycn.apk");
                    // A downloaded file whose package name or signing certificates differ from the
                    // running app is deleted, and the exception is reported by the catch below as
                    // what 4 with this message.
                    if (file != null && !isSignedLikeInstalledApp(file)) {
                        file.delete();
                        throw new Exception("APK signature does not match the installed application");
                    }
                    PublicMethodTool.installApk(file, mContext);
                    // what 3 is sent only after installApk returns without throwing.
                    mHandler.sendEmptyMessage(3);
                } catch (Exception e) {
                    // 下载apk失败
                    Message msg = new Message();
                    // obj holds the exception's message, which is null for exceptions created
                    // without one.
                    msg.what = 4;
                    msg.obj = e.getMessage();
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 校验APK的包名和签名与当前应用一致
     */
    private boolean isSignedLikeInstalledApp(File apk) {
        PackageManager pm = mContext.getPackageManager();
        // GET_SIGNATURES reads the certificates from the archive file itself; an unparsable file
        // gives null and the check returns false.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element with Signature.equals, so the number and
            // the order of certificates must both match.
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 从服务端获取文件
     */
    private File getFileFromServer(String path) throws Exception {
        // 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            Message message = new Message();
            message.what = 2;
            //获取到文件的大小（MB）
            float i = conn.getContentLength() / 1024f / 1024f;
            // what 2 is sent once before any bytes are read: arg1 holds the Content-Length in
            // bytes and obj the same size in megabytes as a Float, so 10485760 bytes gives 10.0.
            message.arg1 = conn.getContentLength();
            message.obj = i;
            mHandler.sendMessage(message);
            InputStream is = conn.getInputStream();
            //接收存储路径
            File fileDir = new File(StringUtil.getRootPath() + CustomFinalStatic.ROOTFILE + "/APK");
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            File file = new File(fileDir, "easybuycn.apk");
            // FileOutputStream truncates an existing easybuycn.apk, so each download replaces the
            // previous file.
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            // Each read of up to 1024 bytes writes that chunk and sends one what 1 message, with
            // arg1 holding the running byte total.
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = total;
                // This is the percent of the total, because the MB conversion cancels out. With
                // 10485760 bytes, i is 10.0, and after 5242880 bytes arg2 = 5242880*100/1048576/10
                // = 50. With no length (-1) it is negative, and NumberProgressBar.setProgress
                // clamps it to 0.
                msg.arg2 = (int) (total * 100.00 / 1024 / 1024 / i);
                mHandler.sendMessage(msg);
            }
            fos.close();
            bis.close();
            is.close();
            return file;
        } else {
            return null;
        }
    }
}

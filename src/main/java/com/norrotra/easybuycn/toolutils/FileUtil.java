/*
 * Static helpers for files in app-private and external storage. They copy asset folders to disk,
 * read and clear the private error file, and append timestamped log entries under the external
 * root. They also search, list, copy and delete files recursively, and split file names. Logging
 * goes through createLog or createLogin, which are synchronized, check hasSDCard, and then write
 * through the unsynchronized writers. The writers share the cached log-folder stamp and line
 * number, and getDate replaces date and dateFormat on every call. listAllFiles and getDir share
 * mFileName and mResult, so getDir only gives a useful result after listAllFiles has set them.
 */
package com.norrotra.easybuycn.toolutils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.norrotra.easybuycn.CustomFinalStatic;
import com.norrotra.easybuycn.MyApplication;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能：读写文件
 */
public final class FileUtil {

    /**
     * Suffix that getDir matches against absolute paths; listAllFiles sets it before each walk.
     */
    private static String mFileName;
    /**
     * Path of the match getDir kept last; listAllFiles resets it to null before each walk.
     */
    private static String mResult;
    /**
     * Replaced on every getDate call, so it only ever holds the latest timestamp.
     */
    private static Date date = null;
    private static SimpleDateFormat dateFormat = null;
    /**
     * Day stamp (yyyyMMdd) taken at the first createLogtoSDCard call and kept for the process
     * lifetime, so later entries keep going to that same log_ folder even after the day changes.
     */
    private static String logFolderDate = "";
    /**
     * Cached device line number; "" means not fetched yet. If getLine1Number returns null, null is
     * stored, is not fetched again, and is printed as "null".
     */
    private static String lineNumber = "";

    /**
     * 从assets目录中复制整个文件夹内容
     *
     * @param context
     * @param Folder       要复制的文件夹名称 asset下的文件夹名称
     *                     配置文件的名称如Setting  config等
     * @param dtFolderPath c:/Data/ 目标文件所存放的路径
     *                     c:/Data/SetData   目标文件所存放的路径
     */
    public static void copyAssets(Context context, String Folder, String dtFolderPath) {
        String[] fileNames;
        try {
            // An empty Folder lists the asset root. Any listing failure ends the copy silently.
            fileNames = context.getResources().getAssets().list(Folder);
        } catch (Exception e) {
            return;
        }

        // dtFolderPath is expected to end with "/", because the recursion appends child names
        // directly: "/data/x/" plus folder "a" gives "/data/x/a/".
        File mWorkingPath = new File(dtFolderPath);
        // if this directory does not exist and cannot be created, stop.
        if (!mWorkingPath.exists() && !mWorkingPath.mkdirs()) {
            return;
        }

        InputStream inputStream = null;
        OutputStream outputStream = null;

        for (int i = 0; i < fileNames.length; i++) {
            try {
                // The kind of entry is decided only by its name: names without a dot recurse as
                // directories, names with a dot are copied as files.
                if (!fileNames[i].contains(".")) {// 如果是目录
                    // Asset paths are relative with no leading slash, so at the root the child
                    // name is used alone.
                    if (Folder.length() == 0) {
                        copyAssets(context, fileNames[i], dtFolderPath + fileNames[i] + "/");
                    } else {
                        copyAssets(context, Folder + "/" + fileNames[i], dtFolderPath + fileNames[i] + "/");
                    }
                    continue;
                }
                File outFile = new File(mWorkingPath, fileNames[i]);
                // Removing the old copy first means each run replaces files rather than appending
                // to them.
                if (outFile.exists()) {
                    outFile.delete();
                }
                if (Folder.length() != 0) {
                    inputStream = context.getAssets().open(Folder + "/" + fileNames[i]);
                } else {
                    inputStream = context.getAssets().open(fileNames[i]);
                }
                outputStream = new FileOutputStream(outFile);
                int length;
                byte[] buf = new byte[1024];
                // Copies in 1 KB chunks until read returns 0 or -1.
                while ((length = inputStream.read(buf)) > 0) {
                    outputStream.write(buf, 0, length);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closed per entry so each asset's streams are released before the next one is
                // opened.
                if (inputStream != null)
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                if (outputStream != null)
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    // 从文件 error.txt中读取错误信息
    public static String getErrorInfo(Context context) {
        String Error = "";
        try {
            // Reads from the app's private files directory, not external storage.
            FileInputStream fileInputStream = context.openFileInput(CustomFinalStatic.ERRORINFO);
            InputStreamReader reader = new InputStreamReader(fileInputStream, "UTF-8");
            StringBuffer stringBuffer = new StringBuffer();
            int c = -1;
            // The file is read as UTF-8, the charset clearErrorInfo writes on Android. Returns ""
            // if the file does not exist.
            while ((c = reader.read()) != -1) {
                // Each UTF-16 unit from the reader is appended as-is, so the result matches the
                // file's decoded text.
                stringBuffer.append((char) c);
            }
            fileInputStream.close();
            Error = stringBuffer.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Error;
    }

    /**
     * 清空error.txt文件
     *
     * @param context
     */
    public static void clearErrorInfo(Context context) {
        String Error = "";
        try {
            // Logs before and after the truncation, so a missing "end" entry shows that the write
            // failed.
            FileUtil.createLog(CustomFinalStatic.SETTINGLOG, "FileUtil clearErrorInfo() start-->");
            // MODE_PRIVATE truncates the file on open; writing zero bytes leaves it empty rather
            // than deleting it.
            FileOutputStream fileOutputStream = context.openFileOutput(CustomFinalStatic.ERRORINFO, Context.MODE_PRIVATE);
            fileOutputStream.write(Error.getBytes());
            fileOutputStream.flush();
            fileOutputStream.close();
            FileUtil.createLog(CustomFinalStatic.SETTINGLOG, "FileUtil clearErrorInfo() end-->");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建日志 该日志会写入 SD卡根目录/Easybuy/logs/ 里
     *
     * @param filename   文件名称
     * @param logmessage 日志信息
     * @param ex         要记录堆栈的异常
     */
    public static void createLog(String filename, String logmessage, Exception ex) {
        // Builds one message line followed by one line per stack frame, each ending in CRLF, then
        // sends it through the synchronized two-argument overload. ex must be non-null; a null
        // logmessage just omits the first line.
        StringBuilder content = new StringBuilder();

        if (null != logmessage) {
            content.append(logmessage + " \r\n");
        }
        StackTraceElement[] stack = ex.getStackTrace();
        for (int i = 0; i < stack.length; i++) {
            content.append(stack[i] + " \r\n");
        }

        createLog(filename, content.toString());
    }

    /**
     * Synchronized on the class so concurrent writers do not interleave entries or race on the
     * cached folder stamp. Nothing is written when external storage is not mounted.
     */
    public static synchronized void createLog(String filename, String logmessage) {
        if (hasSDCard()) {
            //如果有SD卡才写入日志
            createLogtoSDCard(filename, logmessage);
        }
    }

    /**
     * Same mounted check and lock as createLog, but writes through createLogintoSDCard: no dated
     * folder and no device header.
     */
    public static synchronized void createLogin(String filename, String logmessage) {
        if (hasSDCard()) {
            //如果SD卡存在则将日志写入SD卡
            createLogintoSDCard(filename, logmessage);
        }
    }

    /**
     * Appends one line, "[yyyy-MM-dd HH:mm:ss:SSS] message", directly under APPINFOSAVEPATH in the
     * external root. Any failure is printed and dropped, so logging never throws to the caller.
     */
    public static void createLogintoSDCard(String filename, String logmessage) {
        try {
            File sdCardDir = new File(StringUtil.getRootPath());
            File sdFile = new File(sdCardDir, CustomFinalStatic.APPINFOSAVEPATH);
            if (!sdFile.exists()) {
                //如果父文件夹不存在则创建
                sdFile.mkdirs();
            }
            sdFile = new File(sdFile, filename);
            if (!sdFile.exists()) {
                sdFile.createNewFile();
            }

            String currentDate = getDate(0);
            StringBuffer sbFile = new StringBuffer();
            sbFile.append("[" + currentDate + "] " + logmessage + " \r\n");
            String logmsg = sbFile.toString();
            // true opens the file in append mode, so earlier entries are kept.
            FileOutputStream outStream = new FileOutputStream(sdFile, true);//false(会覆盖文件)
            outStream.write(logmsg.getBytes("utf-8"));
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建存在SD卡内的日志
     * 将指定信息写入指定文件名的日志文件
     *
     * @param filename   日志文件名称
     * @param logmessage 日志信息
     */
    public static void createLogtoSDCard(String filename, String logmessage) {
        // Appends to APPINFOSAVEPATH/log_<yyyyMMdd>/filename. Each entry is a header line
        // (timestamp, app version, device model, SDK level, line number) followed by the message
        // line. Errors are printed and swallowed.
        try {
            File sdCardDir = new File(StringUtil.getRootPath());
            // Fixed on the first call only, so every later entry in this process uses the same
            // folder.
            if (null == logFolderDate || "".equals(logFolderDate)) {
                logFolderDate = getDate(1);
            }
            File sdFile = new File(sdCardDir, CustomFinalStatic.APPINFOSAVEPATH + "/log_" + logFolderDate);
            if (!sdFile.exists()) {
                //如果父文件夹不存在则创建
                sdFile.mkdirs();
            }
            sdFile = new File(sdFile, filename);
            if (!sdFile.exists()) {
                sdFile.createNewFile();
            }

            // The telephony service is queried once, and the result is reused for every later
            // entry.
            if ("".equals(lineNumber)) {
                TelephonyManager mTelephonyMgr = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
                lineNumber = mTelephonyMgr.getLine1Number();
            }
            String currentDate = getDate(0);
            StringBuffer sbFile = new StringBuffer();
            sbFile.append("[" + currentDate + "] ");
            sbFile.append("Current Version:" + CustomFinalStatic.VERSION + " 设备名称:" + Build.MODEL + " SDK:" + Build.VERSION.SDK_INT
                    + " 联系方式:" + lineNumber);
            sbFile.append(" \r\n" + logmessage + " \r\n");
            String logmsg = sbFile.toString();
            FileOutputStream outStream = new FileOutputStream(sdFile, true);//false(会覆盖文件)
            outStream.write(logmsg.getBytes("utf-8"));
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the log writers, this replaces the file: any existing file is deleted and recreated
     * before the message is written, using the platform default charset. Nothing happens when
     * storage is not mounted.
     */
    public static void saveAppInfo2SDcard(String fileName,String logmessage){
        if(FileUtil.hasSDCard()){
            try {
                File sdCardDir=new File(StringUtil.getRootPath());
                File sdFile=new File(sdCardDir,CustomFinalStatic.APPINFOSAVEPATH);
                if(!sdFile.exists()){
                    sdFile.mkdirs();
                }
                
                sdFile=new File(sdFile,fileName);
                if (sdFile.exists()) {
					sdFile.delete();
				}
                sdFile.createNewFile();
                FileOutputStream outStream=new FileOutputStream(sdFile,true);
                outStream.write(logmessage.getBytes());
				outStream.close();
            } catch (Exception e) {
				e.printStackTrace();
			}
        }
    }

    /**
     * type 1 gives a compact day stamp such as "yyyyMMdd" for folder names; any other value gives
     * "yyyy-MM-dd HH:mm:ss:SSS" with milliseconds for entry timestamps.
     */
    private static String getDate(int type) {
        if (date != null) {
            date = null;
        }
        date = new Date();
        if (dateFormat != null) {
            dateFormat = null;
        }
        if (type == 1) {
            dateFormat = new SimpleDateFormat("yyyyMMdd");
        } else {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        }
        return dateFormat.format(date);
    }

    /**
     * 检测是否已经安装SD卡
     *
     * @return SD卡已挂载返回true
     */
    public static boolean hasSDCard() {
        // Only MEDIA_MOUNTED counts, so storage mounted read-only also returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    // 读取SD卡某个文件夹中的某个文件
    public static InputStream getInputStream(String pPathName, String pFileName) {
        // Creates the directory if it is missing, as a side effect even when the file is absent.
        // Returns null when the file does not exist; otherwise the caller owns the buffered stream
        // and must close it.
        InputStream inputStream = null;
        File sdCardDir = new File(StringUtil.getRootPath());
        File filePath = new File(sdCardDir, pPathName);
        if (!filePath.isDirectory()) {
            filePath.mkdirs();
        }

        File file = new File(filePath, pFileName);
        if (file.exists()) {
            try {
                inputStream = new BufferedInputStream(new FileInputStream(file));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return inputStream;
    }

    /**
     * 在 filePath 目录下查找以 fileName 结尾的文件
     *
     * @param filePath 要查找的目录
     * @param fileName 文件名称 如 mpc.txt
     * @return 找到的文件绝对路径；目录不存在或出错时返回 fileName
     * @Title: listAllFiles
     */
    public static String listAllFiles(String filePath, String fileName) {
        // Return values: fileName unchanged when the directory is missing or the walk throws, null
        // when nothing matched, otherwise the matched absolute path. Callers can tell "not
        // searched" from "not found" this way.
        mFileName = fileName;
        mResult = null;
        // getDir builds child paths itself, so the separator here only normalizes the existence
        // check.
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File file = new File(filePath);
        if (!file.exists() || (!file.isDirectory())) {
            return fileName;
        }
        try {
            getDir(filePath);
        } catch (Exception e) {
            return fileName;
        }
        // mResult is reset above, so when nothing matches this returns null.
        return mResult;
    }

    /**
     * 递归遍历目录，查找以 mFileName 结尾的文件并记录到 mResult
     *
     * @param pathName 要遍历的目录
     * @throws Exception
     * @Title: getDir
     */
    public static void getDir(String pathName) throws Exception {// 递归遍历目录
        // Visits all subdirectories before the files of the current level, and each match
        // overwrites mResult, so the last match wins. Example: with root/a/x.txt and root/x.txt
        // and suffix "x.txt", the subdirectory sets root/a/x.txt first, then the root loop
        // replaces it with root/x.txt. Matching uses endsWith on the absolute path, so "abx.txt"
        // also matches "x.txt".
        File f = new File(pathName);
        if (f.isDirectory()) {
            // listFiles returns null for an unreadable directory; the resulting exception
            // propagates, and listAllFiles then returns fileName.
            File[] fList = f.listFiles();
            for (int i = 0; i < fList.length; i++)// 递归直至目录下的文件为空
            {
                if (fList[i].isDirectory()) {
                    getDir(fList[i].getPath());
                }
            }
            for (int i = 0; i < fList.length; i++) {

                if (!fList[i].isDirectory()) {
                    String str = fList[i].getAbsolutePath();
                    if (str.endsWith(mFileName)) {
                        mResult = str;
                        // break only ends this level's file loop; matches found later at outer
                        // levels still overwrite mResult.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Each call returns a new list: the files of subdirectories first, then those directly inside
     * pathName.
     */
    public static List<File> getFileList(String pathName) throws Exception {
        // A missing path or a plain file yields an empty list; exceptions from unreadable
        // directories propagate to the caller.
        List<File> filesList = new ArrayList<File>();  // 递归收集到的文件列表
        File f = new File(pathName);
        if (f.isDirectory()) {
            File[] fList = f.listFiles();
            for (int i = 0; i < fList.length; i++) {
                if (fList[i].isDirectory()) {
                    filesList.addAll(getFileList(fList[i].getPath()));
                }
            }
            for (int i = 0; i < fList.length; i++) {

                if (!fList[i].isDirectory()) {
                    filesList.add(fList[i]);
                }
            }
        }
        return filesList;
    }

    /**
     * The paths of the files in subdirectories come first, then those directly inside file.
     */
    public static List<String> getFileList(File file) throws Exception {// 递归遍历目录
        // Same order as the String overload, but collects absolute path strings instead of File
        // objects.
        List<String> fileList = new ArrayList<String>();
        if (file.isDirectory()) {
            File[] fList = file.listFiles();
            for (int i = 0; i < fList.length; i++) {
                if (fList[i].isDirectory()) {
                    fileList.addAll(getFileList(fList[i]));
                }
            }
            for (int i = 0; i < fList.length; i++) {

                if (!fList[i].isDirectory()) {
                    String str = fList[i].getAbsolutePath();
                    fileList.add(str);
                }
            }
        }
        return fileList;
    }

    // 将源文件复制到指定外部文件夹中 示例：从内存中copy  xx.db文件到sdcard/Easybuy/db/xx.db中
    public static void copyFileToFolder(File sourcePath, String toFolder) {
        // The target is toFolder/<source name>. An existing file there is deleted first. If that
        // path is a directory, opening the output fails and the exception is only printed. The
        // method reports no result, so callers cannot see a failed copy.
        try {
            InputStream input = new FileInputStream(sourcePath);

            File toDir = new File(toFolder);
            if (!toDir.exists()) {
                toDir.mkdirs();
            }
            String toPath = toFolder + File.separator + sourcePath.getName();
            File inPortPath = new File(toPath);
            if (!inPortPath.isDirectory()) {
                inPortPath.delete();
            }
            inPortPath.createNewFile();
            FileOutputStream output = new FileOutputStream(inPortPath);
            // Copies in 5 KB chunks until end of stream.
            byte[] buffer = new byte[5 * 1024];
            int length;
            while ((length = input.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }
            output.flush();
            output.close();
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 将源SD卡文件复制到指定外部文件夹中
    public static boolean copyFile(String oldpath, String newpath) {
        // newpath may be a target file or an existing directory. For example, copyFile("/a/b.db",
        // "/c") with /c a directory writes /c/b.db. Returns true only when the whole copy loop
        // finished without an IOException. An existing target is deleted before copying.
        boolean isCopySuccess = false;
        File oldFile = new File(oldpath);
        File newFile = new File(newpath);
        if (newFile.isDirectory()) {
            newFile = new File(newpath + File.separator + oldFile.getName());
        }
        FileOutputStream fosto = null;
        FileInputStream fis = null;
        if (newFile.exists()) {
            newFile.delete();
        }
        try {
            newFile.createNewFile();
            fis = new FileInputStream(oldFile);// 读入原文件
            fosto = new FileOutputStream(newFile);
            byte[] buffer = new byte[2048];
            int length;
            while ((length = fis.read(buffer)) != -1) {
                fosto.write(buffer, 0, length);
            }
            isCopySuccess = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fosto != null) {
                try {
                    fosto.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return isCopySuccess;
    }

    /**
     * 将源SD卡文件夹 copy到指定外部文件夹中
     *
     * @param sourceDir c:/data/Packages  或 c:\data\Packages 要复制的文件夹
     * @param nextDir   c:/data/  要复制到的目标路径
     */
    public static boolean copyDir(String sourceDir, String nextDir) {
        // The target directory is created up front, so it exists even when the copy fails.
        boolean isCopySuccess = false;
        File sourceFile = new File(sourceDir);
        File nextFile = new File(nextDir);
        if (!nextFile.exists()) {
            nextFile.mkdirs();
        }
        try {
            File[] files = sourceFile.listFiles();
            // Only plain files at the top level are copied; subdirectories are skipped. True means
            // every copy succeeded; a missing source makes listFiles() null and returns false.
            isCopySuccess = true;
            for (int i = 0; i < files.length; i++) {
                if (!files[i].isDirectory()) {// 如果是文件
                    // copyFile is evaluated before the &&, so it still runs for later files after
                    // an earlier failure. The result stays false once any single copy fails.
                    isCopySuccess = copyFile(files[i].getAbsolutePath(), nextFile.getAbsolutePath()) && isCopySuccess;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCopySuccess;
    }

    /**
     * 将单个附件文件复制到指定路径（文件或文件夹）
     *
     * @param sourceFile 要复制的文件
     * @param nextPath   目标文件路径或目标文件夹
     */

    public static boolean copyAttament(File sourceFile, String nextPath) {
        // A dot anywhere in nextPath selects the file branch, which creates the parent directory,
        // so "/bak/a.txt" becomes the file itself. Otherwise nextPath is made a directory, and
        // copyFile places the file inside it under the source name. Because the check covers the
        // whole path, a dot in a directory name also picks the file branch.
        boolean isCopySuccess = false;
        File nextFile = new File(nextPath);
        // 判断要存放的文件名是否带后缀，有，判定是文件，要先创建他的父文件夹，否则判定为文件夹
        if (nextPath.contains(".")) {
            if (!nextFile.getParentFile().exists()) {
                nextFile.getParentFile().mkdirs();
            }
        } else {
            nextFile.mkdirs();
        }
        try {
            // A directory source copies nothing and still returns true.
            isCopySuccess = true;
            if (!sourceFile.isDirectory()) {//判定是文件就复制到备份路径下
                isCopySuccess = FileUtil.copyFile(sourceFile.getAbsolutePath(), nextFile.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCopySuccess;
    }

    /**
     * 删除单个文件
     *
     * @param sPath 被删除文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String sPath) {
        // true means the path existed as a non-directory when checked; the boolean returned by
        // delete() is not consulted.
        boolean flag = false;
        File file = new File(sPath);
        // 路径为文件且不为空则进行删除
        if (!file.isDirectory() && file.exists()) {
            file.delete();
            flag = true;
        }
        return flag;
    }

    /**
     * 删除目录下的文件（包括子目录），可选择是否删除目录本身
     *
     * @param sPath        被删除目录的文件路径
     * @param deleteParent 是否同时删除该目录本身
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String sPath, boolean deleteParent) {
        // 如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            // Normalized so every call sees the same path form, including the recursive calls made
            // with absolute paths.
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            // 删除子目录
            if (files[i].isDirectory()) {
                // Subdirectories are always removed completely (deleteParent true); the caller's
                // flag only decides whether the top directory itself survives.
                flag = deleteDirectory(files[i].getAbsolutePath(), true);
                // Stops at the first failure and returns false, leaving later entries in place.
                if (!flag)
                    break;
            }
            // 删除子文件
            else {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag)
            return false;
        // 删除当前目录
        if (deleteParent) {
            // Fails when the directory still has entries, such as ones added during the walk.
            if (dirFile.delete()) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 删除目录下的所有文件和子目录，保留该目录本身
     *
     * @param sPath 要清空的目录
     * @return 删除成功返回 true，否则返回 false。
     */
    public static boolean deleteDirectory(String sPath) {
        // Empties the directory but keeps it.
        return deleteDirectory(sPath, false);
    }

    /**
     * 查找p_FilePath 目录下带p_EndsWith字符串的文件名称
     *
     * @param p_FilePath
     * @param p_EndsWith
     */
    public static String searchFileByEndsWith(String p_FilePath, String p_EndsWith) {
        // Depth-first search in list() order, where the first match ends the search. Unlike
        // getDir, only the file name is tested, with endsWith: ".apk" finds the first APK
        // encountered. Returns null when nothing matches, when the path is not a directory, or on
        // any exception.
        File _File = null;
        String[] FilesName = null;
        String FileAbsolutePath = null;
        try {
            if (new File(p_FilePath).isDirectory()) {
                _File = new File(p_FilePath);
                FilesName = _File.list();
                for (int i = 0; i < FilesName.length; i++) {
                    File temp = null;
                    if (p_FilePath.endsWith(File.separator)) {
                        temp = new File(p_FilePath + FilesName[i]);
                    } else {
                        temp = new File(p_FilePath + File.separator + FilesName[i]);
                    }
                    if (temp.isFile()) {
                        if (temp.getName().endsWith(p_EndsWith)) {
                            FileAbsolutePath = temp.getAbsolutePath();
                            break;
                        }
                    } else if (temp.isDirectory()) {
                        // A match found in a subdirectory stops the outer loop as well.
                        FileAbsolutePath = searchFileByEndsWith(p_FilePath + File.separator + FilesName[i], p_EndsWith);
                        if (FileAbsolutePath != null) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return FileAbsolutePath;
    }

    /**
     * 查找p_FilePath目录下 名称为 p_FileName 的文件
     *
     * @param p_FilePath
     * @param p_FileName
     */

    public static String searchFile(String p_FilePath, String p_FileName) {
        // Same walk as searchFileByEndsWith, but the name must equal p_FileName exactly; the first
        // match in list() order wins, and null means not found.
        File _File = null;
        String[] FilesName = null;
        String FileAbsolutePath = null;
        try {
            if (new File(p_FilePath).isDirectory()) {
                _File = new File(p_FilePath);
                FilesName = _File.list();
                for (int i = 0; i < FilesName.length; i++) {
                    File temp = null;
                    if (p_FilePath.endsWith(File.separator)) {
                        temp = new File(p_FilePath + FilesName[i]);
                    } else {
                        temp = new File(p_FilePath + File.separator + FilesName[i]);
                    }
                    if (!temp.isDirectory()) {
                        if (temp.getName().equals(p_FileName)) {
                            FileAbsolutePath = temp.getAbsolutePath();
                            break;
                        }
                    } else if (temp.isDirectory()) {
                        FileAbsolutePath = searchFile(p_FilePath + File.separator + FilesName[i], p_FileName);
                        if (FileAbsolutePath != null) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return FileAbsolutePath;
    }

    /**
     * 获取文件扩展名
     *
     * @param filename
     * @return String
     * @Description: 根据文件名得到扩展名
     */
    public static String getExtensionName(String filename) {
        // Returns the text after the last dot: "a.tar.gz" gives "gz". With no dot, or a dot at the
        // last position ("name."), the whole name is returned. null and "" come back unchanged.
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    /**
     * 获取去掉扩展名后的文件名
     *
     * @param filename
     * @return String
     */
    public static String getFileNameNoEx(String filename) {
        // Cuts at the last dot: "a.tar.gz" gives "a.tar", "name." gives "name" and ".hidden" gives
        // "". A name without a dot is returned whole.
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    // 格式化路径
    public static String formatPath(String path) {

        // Replacements run in order: "C: My-File" becomes "C:_My-File", then "C:_MyFile", then
        // "C_MyFile".
        path = path.replace(" ", "_").replace("-", "").replace(":", "");

        return path;
    }

    /**
     * 从指定文件获取二进制流
     *
     * @param filePath 文件路径
     * @return 文件内容，读取失败时返回null
     */
    public static byte[] getByteDataFromFile(String filePath) {
        // Reads the whole file into memory in 1 KB chunks. Returns null if the file cannot be
        // opened or read, and an empty array for an empty file.
        byte[] data = null;
        FileInputStream fileIn = null;
        ByteArrayOutputStream out = null;
        try {
            fileIn = new FileInputStream(filePath);
            out = new ByteArrayOutputStream();
            int len = -1;
            byte[] buf = new byte[1024];

            while ((len = fileIn.read(buf)) != -1) {
                out.write(buf, 0, len);
            }

            data = out.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }
}

/*
 * Process-wide crash hook. init installs the single instance as the default uncaught-exception
 * handler and remembers the handler it replaced. On a crash it writes the throwable to the
 * ERRORINFO log through FileUtil, then passes it to that earlier handler so the usual crash
 * handling still runs.
 */
package com.norrotra.easybuycn.toolutils;

import android.content.Context;

import com.norrotra.easybuycn.CustomFinalStatic;

/**
 * 程序崩溃时记录异常日志，再交给系统默认的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        //已注册时不再保存自己，避免循环调用
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // An Error is wrapped so that an Exception reaches the log call, and the original stack
        // trace is copied so the logged frames point at the crash site, not at this handler.
        Exception e = ex instanceof Exception ? (Exception) ex : new Exception(ex);
        e.setStackTrace(ex.getStackTrace());
        FileUtil.createLog(CustomFinalStatic.ERRORINFO, ex.toString(), e);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}

/*
 * Checks application start-up. The image loader must already be initialised, and after
 * MyApplication.onCreate runs, a crash on a new thread must land in today's ERRORINFO log. The
 * crash must also still reach the handler that was default before onCreate.
 */
package com.norrotra.easybuycn;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void crashIsLoggedThenPassedOnAndImageLoaderIsReady() throws Exception {
        assertTrue(ImageLoader.getInstance().isInited());
        // External storage is reported mounted so the log can be written where todaysLog reads it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] passedOn = new Throwable[1];
        // This replaces any earlier registration, so init sees a handler other than its own and
        // stores this one as the handler to pass crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passedOn[0] = ex);
        try {
            ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            crashing.start();
            crashing.join();
        } finally {
            // Restoring in finally keeps the capturing handler from leaking into later tests.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertTrue(passedOn[0] instanceof IllegalStateException);
        String log = TestSupport.todaysLog(CustomFinalStatic.ERRORINFO);
        assertTrue(log.contains("java.lang.IllegalStateException: boom"));
        assertTrue(log.contains("MyApplicationTest"));
    }
}

package com.norrotra.easybuycn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.norrotra.easybuycn.model.LoginInfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

/**
 * What several tests do: log a user in, run the main looper until a background task's result has
 * arrived, and read today's log.
 */
public class TestSupport {

    public static void login(String name) {
        LoginInfo info = new LoginInfo();
        info.setUserName(name);
        info.setUserEmail(name + "@mail.example");
        MyApplication.getInstance().setLoginInfo(info);
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Today's log of this name, under the Easybuy logs on external storage. */
    public static String todaysLog(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get(Environment.getExternalStorageDirectory().getAbsolutePath(),
                "Easybuy/logs/log_" + new SimpleDateFormat("yyyyMMdd").format(new Date()), name)), StandardCharsets.UTF_8);
    }
}

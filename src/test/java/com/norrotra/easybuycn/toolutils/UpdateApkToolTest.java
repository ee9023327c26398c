/*
 * Drives the update check that MainActivity makes when it starts, against ShopServer, whose data
 * folder is named by the shop.data system property. serveVersion writes a MyVersion.xml and copies
 * an APK into a new folder, and the tests read the result from the dialog that the activity shows.
 * The check runs off the main thread, so startAndAwaitDialog polls, and ownDialog counts only
 * dialogs that are showing and belong to this test's activity. The installed version evidently
 * matches 1.2, because 1.2 brings no dialog while 1.3 does.
 */
package com.norrotra.easybuycn.toolutils;

import static com.norrotra.easybuycn.TestSupport.todaysLog;
import static com.norrotra.easybuycn.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norrotra.easybuycn.R;
import com.norrotra.easybuycn.activity.MainActivity;
import com.norrotra.easybuycn.model.MyVersion;
import com.norrotra.easybuycn.widget.DownLoadAlertDialog;
import com.norrotra.easybuycn.widget.MyAlertDialog;
import com.norrotra.easybuycn.widget.MyAlertDialog1Btn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateApkToolTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        ShopServer.start();
        // With external storage mounted, the download can create its Easybuy/APK folder there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        // Clears the folder set by serveVersion so that later tests get ShopServer's default data.
        System.clearProperty("shop.data");
    }

    /** The update server answers this version; the rest of its data stays. */
    private static void serveVersion(String version, String isUpdate) throws Exception {
        Path data = Files.createTempDirectory("shop");
        // The APK is read from a path relative to the working directory.
        Files.copy(Paths.get("stubs/data/easybuycn.apk"), data.resolve("easybuycn.apk"));
        Files.writeString(data.resolve("MyVersion.xml"), "<MyVersion>\n    <version>" + version
                + "</version>\n    <isUpdate>" + isUpdate + "</isUpdate>\n</MyVersion>\n");
        System.setProperty("shop.data", data.toString());
    }

    /** Starts the main screen, and waits for the update dialog that it shows, if any. */
    private Dialog startAndAwaitDialog() throws Exception {
        main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> ownDialog() != null);
        return ownDialog();
    }

    private Dialog ownDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The dialog's context wraps the activity, so comparing its base context keeps out
            // dialogs from activities of earlier tests.
            if (((ContextWrapper) dialog.getContext()).getBaseContext() == main && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void optionalUpdateDownloadsButRefusesAnApkNotSignedLikeTheApp() throws Exception {
        serveVersion("1.3", "false");
        Dialog dialog = startAndAwaitDialog();
        assertTrue(dialog instanceof MyAlertDialog);
        // An optional update offers a decline button, and its message names the new version.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.alertdialog_btn_negativeButton).getVisibility());
        assertTrue(((TextView) dialog.findViewById(R.id.alertdialog_tv_message)).getText().toString().contains("1.3"));

        dialog.findViewById(R.id.alertdialog_btn_positiveButton).performClick();
        DownLoadAlertDialog download = (DownLoadAlertDialog) ShadowDialog.getLatestDialog();
        TextView total = download.findViewById(R.id.download_progress_dialog_fileSize);
        TextView current = download.findViewById(R.id.download_progress_dialog_currentSize);
        // the APK's length comes first, then the running count
        for (int i = 0; i < 500 && total.length() == 0 && current.length() == 0; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // 2.93K is the APK's length in KiB with two decimals.
        assertEquals("2.93K", total.getText().toString());
        assertEquals("", current.getText().toString());
        // The whole file is received, since the current size reaches the total, but it is then
        // refused: a failure toast shows and the log records that the signature does not match.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertEquals("2.93K", current.getText().toString());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Easybuy/APK").isDirectory());
        assertTrue(todaysLog("update.log").contains("APK signature does not match the installed application"));
    }

    @Test
    public void forcedUpdateOffersConfirmOnly() throws Exception {
        serveVersion("1.3", "true");
        Dialog dialog = startAndAwaitDialog();
        // A forced update shows the one-button dialog with its decline button hidden, and back
        // does not close it.
        assertTrue(dialog instanceof MyAlertDialog1Btn);
        assertEquals(View.GONE, dialog.findViewById(R.id.alertdialog_btn_negativeButton).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void sameVersionOrNoVersionShowsNothing() throws Exception {
        // Version 1.2 brings no dialog; the second round serves an empty folder with no
        // MyVersion.xml, and that brings none either.
        serveVersion("1.2", "true");
        for (int i = 0; i < 2; i++) {
            main = Robolectric.setupActivity(MainActivity.class);
            // Gives the background check 3.5 s to finish before idle() runs whatever it posted,
            // since no dialog is awaited here.
            Thread.sleep(3500);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ownDialog());
            // the update server has no MyVersion.xml
            System.setProperty("shop.data", Files.createTempDirectory("shop").toString());
        }
    }

    @Test
    public void versionXmlIsReadAndIsUpdateIgnoresCase() throws Exception {
        // parseXml is private and static, so it is reached by reflection and invoked with a null
        // receiver.
        Method parseXml = UpdateApkTool.class.getDeclaredMethod("parseXml", String.class);
        parseXml.setAccessible(true);
        MyVersion version = (MyVersion) parseXml.invoke(null, "<MyVersion> <version>1.5</version> <isUpdate>TRUE</isUpdate> </MyVersion>");
        assertEquals("1.5", version.getVersion());
        assertTrue(version.isUpdate());
    }

    @Test
    public void downloadSizesAreFormattedInBinaryUnits() {
        DownLoadAlertDialog dialog = new DownLoadAlertDialog(RuntimeEnvironment.getApplication());
        TextView size = dialog.findViewById(R.id.download_progress_dialog_fileSize);
        // Sizes go up in steps of 1024: 0 gives 0.00B, 1536 is 1.5 × 1024 and gives 1.50K, and
        // 1048576 is 1024 × 1024 and gives 1.00M.
        dialog.setFileSize(0);
        assertEquals("0.00B", size.getText().toString());
        dialog.setFileSize(1536);
        assertEquals("1.50K", size.getText().toString());
        dialog.setFileSize(1048576);
        assertEquals("1.00M", size.getText().toString());
    }
}

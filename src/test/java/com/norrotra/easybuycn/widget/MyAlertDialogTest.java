/*
 * Checks both dialog builders: with setCancelable(false), a dialog stays open after a tap around
 * its content, a key press and back, and the one-button dialog built with setCancelable(true)
 * closes on back.
 */
package com.norrotra.easybuycn.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.norrotra.easybuycn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyAlertDialogTest {

    /**
     * A key listener that leaves every key unhandled; it is handed to setSoftButton, so the volume
     * key sent below gets no special treatment from it.
     */
    private static final DialogInterface.OnKeyListener KEYS = (dialog, keyCode, event) -> false;

    /**
     * A field initializer, so each test method gets its own freshly set-up activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void aDialogThatIsNotCancelableStaysOnTapsAroundItKeysAndBack() {
        // One dialog from each builder, both built the same way, so the loop puts them through the
        // same steps.
        Dialog[] dialogs = {
                new MyAlertDialog.Builder(activity).setMessage("m").setCancelable(false).setSoftButton(KEYS).create(),
                new MyAlertDialog1Btn.Builder(activity).setMessage("m").setCancelable(false).setSoftButton(KEYS).create()};
        for (Dialog dialog : dialogs) {
            dialog.show();
            // A dialog that cannot be cancelled also refuses to be cancelled by a touch outside
            // it.
            assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
            // A click on the outer layout acts as a tap around the dialog's content.
            dialog.findViewById(R.id.alertdialog_layout_ll).performClick();
            assertTrue(dialog.isShowing());
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
            assertTrue(dialog.isShowing());
            dialog.onBackPressed();
            assertTrue(dialog.isShowing());
        }
    }

    @Test
    public void aCancelableOneButtonDialogClosesWithBack() {
        MyAlertDialog1Btn dialog = new MyAlertDialog1Btn.Builder(activity).setMessage("m").setCancelable(true).create();
        dialog.show();
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
    }
}

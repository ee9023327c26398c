/*
 * Builds a BuyNumberView from the application context, then measures, lays out and draws it into a
 * bitmap, so any layout or resource it needs to build or draw must load without throwing. It
 * finally checks the label and the starting count among its children.
 */
package com.norrotra.easybuycn.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuyNumberViewTest {

    @Test
    public void buildsAndDrawsWithItsResources() {
        BuyNumberView view = new BuyNumberView(RuntimeEnvironment.getApplication());
        // The width is fixed at 480 px and the height is left unspecified, so the view chooses its
        // own height.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, 480, view.getMeasuredHeight());
        // Bitmap.createBitmap throws on a zero height, so the height is raised to at least 1 in
        // case the view measures none.
        view.draw(new Canvas(Bitmap.createBitmap(480, Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888)));
        assertEquals("购买数量", ((TextView) view.getChildAt(0)).getText().toString());
        // The second child is a row whose third view shows the count, which starts at 1.
        assertEquals("1", ((TextView) ((LinearLayout) view.getChildAt(1)).getChildAt(2)).getText().toString());
    }
}

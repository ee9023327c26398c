/*
 * Tests the first-run guide, which keeps its state in the USER_ACTION_CACHE preferences. With
 * nothing saved, the guide shows four image pages and stores a login flag. A saved flag plus guide
 * version "1" sends the user straight to MainActivity, while any other version shows the guide
 * again and stores "1". The paging test drives MyScrollLayout with synthetic touch events and
 * checks the scroll offset after each settle.
 */
package com.norrotra.easybuycn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.norrotra.easybuycn.CustomFinalStatic;
import com.norrotra.easybuycn.R;
import com.norrotra.easybuycn.widget.MyScrollLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    private SharedPreferences sp;

    @Before
    public void setUp() throws Exception {
        ShopServer.start();
        sp = RuntimeEnvironment.getApplication().getSharedPreferences(CustomFinalStatic.USER_ACTION_CACHE, Context.MODE_PRIVATE);
    }

    @Test
    public void firstRunShowsFourGuidePagesAndSavesLogin() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        MyScrollLayout pages = guide.findViewById(R.id.ScrollLayout);
        assertEquals(4, pages.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertTrue(pages.getChildAt(i).getBackground() instanceof BitmapDrawable);
        }
        assertFalse(guide.isFinishing());
        // Showing the guide on first run stores CACHE_LOGIN as 1.
        assertEquals(1, sp.getInt(CustomFinalStatic.CACHE_LOGIN, 0));
    }

    @Test
    public void laterRunGoesStraightToMain() {
        sp.edit().putInt(CustomFinalStatic.CACHE_LOGIN, 1).putString("run_config_number_xsyd", "1").apply();
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changedGuideVersionShowsGuideAgain() {
        sp.edit().putInt(CustomFinalStatic.CACHE_LOGIN, 1).putString("run_config_number_xsyd", "0").apply();
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        assertFalse(guide.isFinishing());
        assertEquals("1", sp.getString("run_config_number_xsyd", null));
    }

    @Test
    public void pagesFollowTheFingerSnapAndEndPastTheLastPage() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        MyScrollLayout pages = guide.findViewById(R.id.ScrollLayout);
        int width = pages.getWidth();
        long t = SystemClock.uptimeMillis();
        // A move scrolls by exactly the finger's travel, so a third of the width is scrolled.
        // Release then picks the nearest page: at width 480, (160 + 240) / 480 = 0, so it snaps
        // back to 0.
        touch(pages, t, MotionEvent.ACTION_DOWN, width - 10);
        touch(pages, t + 500, MotionEvent.ACTION_MOVE, width - 10 - width / 3);
        assertEquals(width / 3, pages.getScrollX());
        touch(pages, t + 1000, MotionEvent.ACTION_UP, width - 10 - width / 3);
        settle(pages);
        assertEquals(0, pages.getScrollX());

        // Each swipe crosses most of the width in 20 ms, a leftward fling that asks for the next
        // page. The fourth swipe asks past the last page, so the scroll stays at 3 × width, and
        // the guide has then finished and started MainActivity.
        for (int page = 1; page <= 4; page++) {
            t = SystemClock.uptimeMillis();
            touch(pages, t, MotionEvent.ACTION_DOWN, width - 10);
            touch(pages, t + 10, MotionEvent.ACTION_MOVE, width / 2);
            touch(pages, t + 20, MotionEvent.ACTION_UP, 10);
            settle(pages);
            assertEquals(Math.min(page, 3) * width, pages.getScrollX());
        }
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnFirstRunOpensMain() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    private static void touch(MyScrollLayout pages, long time, int action, float x) {
        // Sent through dispatchTouchEvent with a fixed y of 100 and no meta state, as a real touch
        // would arrive.
        pages.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, 100, 0));
    }

    private static void settle(MyScrollLayout pages) {
        // Moving the clock 10 s ahead puts every snap animation past its end, since each lasts as
        // many milliseconds as pixels moved, so one computeScroll jumps to the final offset.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 10000);
        pages.computeScroll();
    }
}

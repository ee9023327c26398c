/*
 * Drives the item detail screen against the local ShopServer. Each test opens DetailActivity for
 * an item URL and waits for the title or a toast, then clicks option chips, quantity views and
 * actions. It checks texts, toasts, started intents and results. Two tests start from
 * MainActivity's Buy Now to follow the cart count back to the badge, and one follows the
 * change-price request through UpdatePriceActivity and back.
 */
package com.norrotra.easybuycn.activity;

import static com.norrotra.easybuycn.TestSupport.login;
import static com.norrotra.easybuycn.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrotra.easybuycn.R;
import com.norrotra.easybuycn.widget.MyScrollLayout;
import com.norrotra.easybuycn.widget.TypeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * The assertions rely on these items: the jacket has two option groups and two gallery images,
     * while the nuts item has a promotion price and no further images.
     */
    private static final String JACKET = "http://m.shop.example/Item/detail/1001.html";
    private static final String NUTS = "http://m.shop.example/Item/detail/1002.html";

    @Before
    public void setUp() throws Exception {
        ShopServer.start();
    }

    private static DetailActivity open(Intent intent) throws InterruptedException {
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // Loading is asynchronous, so this polls until the title has text or a toast reports
        // failure. waitFor gives up after about 200 rounds of 50 ms, so a page that never loads
        // fails at the assertions that follow.
        waitFor(() -> text(detail, R.id.item_title).length() > 0 || ShadowToast.getLatestToast() != null);
        return detail;
    }

    private static DetailActivity open(String url) throws InterruptedException {
        return open(new Intent().putExtra("url", url));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The option chip with this text. */
    private static TextView chip(View view, String text) {
        // Depth-first search that returns the first TextView whose whole text matches, or null;
        // with duplicate texts the first one found wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = chip(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void choose(DetailActivity detail, String... values) {
        for (String value : values) {
            // A missing chip yields null and the click throws, so a misspelled value fails right
            // here.
            chip(detail.findViewById(R.id.item_typecontent_layout), value).performClick();
        }
    }

    @Test
    public void itemFromTheStoreShowsWithOneTypeViewPerGroup() throws Exception {
        DetailActivity detail = open(JACKET);
        assertEquals("男士加厚羽绒服", text(detail, R.id.item_title));
        assertEquals("￥:399.00", text(detail, R.id.goods_price_tv));
        assertEquals("￥:35.00", text(detail, R.id.international_shipping));
        assertEquals("优选服饰旗舰店", text(detail, R.id.seller));
        // The prompt lists every unchosen group, each name followed by a space.
        assertEquals("请选择 颜色 尺码 ", text(detail, R.id.item_choice_type));
        LinearLayout groups = detail.findViewById(R.id.item_typecontent_layout);
        assertTrue(groups.getChildAt(0) instanceof TypeView);
        assertTrue(groups.getChildAt(1) instanceof TypeView);
    }

    @Test
    public void promotionPriceWinsOverCurrentPrice() throws Exception {
        assertEquals("￥:99.00", text(open(NUTS), R.id.goods_price_tv));
    }

    @Test
    public void unknownItemToasts() throws Exception {
        DetailActivity detail = open("http://m.shop.example/Item/detail/9999.html");
        assertEquals("抓取数据失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // Clicking the image after a failed load must not throw, although no item data arrived.
        detail.findViewById(R.id.item_image).performClick();
    }

    @Test
    public void unreachableServerToastsAndTheDetailStaysOpen() throws Exception {
        login("erin");
        DetailActivity detail = open(JACKET);
        // Options are chosen while the server is up, so only the add-to-cart request meets the
        // stopped server.
        choose(detail, "黑色", "M");
        ShopServer.stop();
        try {
            detail.findViewById(R.id.item_confirm_btn).performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("添加购物车失败，请重试", ShadowToast.getTextOfLatestToast());
            // The failure leaves the detail open instead of returning a result. The toast is then
            // reset so the next check sees only the toast from the new load.
            assertFalse(detail.isFinishing());
            ShadowToast.reset();
            open(JACKET);
            assertEquals("抓取数据失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restarting in finally keeps the server up for later tests even when an assertion
            // fails.
            ShopServer.start();
        }
    }

    @Test
    public void choosingOptionsPressesTheChipShowsItsPriceAndTheChoice() throws Exception {
        DetailActivity detail = open(JACKET);
        TextView black = chip(detail.findViewById(R.id.item_typecontent_layout), "黑色");
        TextView blue = chip(detail.findViewById(R.id.item_typecontent_layout), "深蓝色");
        // Choosing only a color already prices it: 深蓝色 shows a bare 419.00 without the ￥: prefix,
        // and the prompt drops the color group.
        choose(detail, "深蓝色");
        assertEquals(detail.getResources().getColor(R.color.white), blue.getCurrentTextColor());
        assertEquals("419.00", text(detail, R.id.goods_price_tv));
        assertEquals("请选择 尺码 ", text(detail, R.id.item_choice_type));

        // Pressing another chip in the same group moves the white pressed text to it and returns
        // the old chip to gray.
        choose(detail, "黑色");
        assertEquals(detail.getResources().getColor(R.color.white), black.getCurrentTextColor());
        assertEquals(detail.getResources().getColor(R.color.typeview_textcolor_gray), blue.getCurrentTextColor());

        // With both groups chosen, the prompt switches to 已选择: and lists both values. Black XXL is
        // priced at 429.00.
        choose(detail, "XXL");
        assertEquals("429.00", text(detail, R.id.goods_price_tv));
        assertEquals("已选择:黑色 XXL ", text(detail, R.id.item_choice_type));
        choose(detail, "M");
        assertEquals("已选择:黑色 M ", text(detail, R.id.item_choice_type));
    }

    @Test
    public void quantityGoesUpAndDownToZero() throws Exception {
        DetailActivity detail = open(JACKET);
        // Quantity starts at 1, so one add gives 2. Three subtracts then reach 0 and stop there.
        detail.findViewById(R.id.add_tv).performClick();
        assertEquals("2", text(detail, R.id.num_tv));
        for (int i = 0; i < 3; i++) {
            detail.findViewById(R.id.sub_tv).performClick();
        }
        assertEquals("0", text(detail, R.id.num_tv));
    }

    @Test
    public void changePriceAndAddToCartAreRefusedUntilEveryGroupIsChosen() throws Exception {
        DetailActivity detail = open(JACKET);
        choose(detail, "黑色");
        // Only one of two groups is chosen, so both actions toast instead of acting and no
        // activity is started.
        detail.findViewById(R.id.update_price).performClick();
        assertEquals("请先选择商品属性", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        detail.findViewById(R.id.item_confirm_btn).performClick();
        assertEquals("请先选择商品属性", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void changedPriceReplacesTheThreeLines() throws Exception {
        DetailActivity detail = open(JACKET);
        choose(detail, "黑色", "L");
        detail.findViewById(R.id.update_price).performClick();
        // The request carries the shown price, fee and choice text. The price lacks the ￥: prefix
        // because choosing black L displayed a bare 409.00.
        Intent request = shadowOf(detail).getNextStartedActivity();
        assertEquals(UpdatePriceActivity.class.getName(), request.getComponent().getClassName());
        assertEquals("409.00", request.getStringExtra("price"));
        assertEquals("￥:35.00", request.getStringExtra("fee"));
        assertEquals("已选择:黑色 L ", request.getStringExtra("tips"));

        UpdatePriceActivity update = Robolectric.buildActivity(UpdatePriceActivity.class, request).setup().get();
        assertEquals("35.00", text(update, R.id.update_fee_et));
        ((TextView) update.findViewById(R.id.update_price_et)).setText(" ");
        // A lone space is refused; the valid "380" set next is accepted and returned as RESULT_OK.
        update.findViewById(R.id.update_price_confirm).performClick();
        assertEquals("请输入价格和运费", ShadowToast.getTextOfLatestToast());
        ((TextView) update.findViewById(R.id.update_price_et)).setText("380");
        update.findViewById(R.id.update_price_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());

        // Feeding the result back replaces the three lines with the returned strings, so the price
        // now has the prefix the update screen added.
        shadowOf(detail).receiveResult(request, Activity.RESULT_OK, shadowOf(update).getResultIntent());
        assertEquals("￥:380", text(detail, R.id.goods_price_tv));
        assertEquals("￥:35.00", text(detail, R.id.international_shipping));
        assertEquals("已选择:黑色 L ", text(detail, R.id.item_choice_type));
    }

    /** Buy Now on the jacket's page in the shop, logged in as user: the intent that opens the detail. */
    private static Intent buyNow(MainActivity main, String user) {
        login(user);
        // Reporting a page start for the jacket URL makes it the page Buy Now acts on. The started
        // intent is the request that opens the detail.
        WebView webView = (WebView) ((ViewGroup) main.findViewById(R.id.xWalkWebView)).getChildAt(0);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, JACKET, null);
        main.findViewById(R.id.buyNow).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Black M of the jacket, after a click on the quantity view, to the cart: what returns to the shop. */
    private static Intent addToCart(Intent request, int quantity) throws InterruptedException {
        DetailActivity detail = open(request);
        choose(detail, "黑色", "M");
        // quantity is the id of the add or subtract view, clicked once from 1, giving 2 or 0.
        detail.findViewById(quantity).performClick();
        detail.findViewById(R.id.item_confirm_btn).performClick();
        // The detail finishing marks the cart answer as arrived; its result intent holds the
        // count.
        waitFor(detail::isFinishing);
        return shadowOf(detail).getResultIntent();
    }

    @Test
    public void addToCartReturnsTheCountToTheBadge() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Intent request = buyNow(main, "carol");
        Intent result = addToCart(request, R.id.add_tv);
        assertEquals("2", result.getStringExtra("count"));

        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        // The badge is the second child of the cart icon's parent. It must show the count and be
        // visible.
        TextView badge = (TextView) ((ViewGroup) main.findViewById(R.id.shopping_car_iv).getParent()).getChildAt(1);
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void cartAnswerZeroToastsInMain() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // A result for request code 2 with no extras shows no toast, so the toast checked below
        // comes from the zero answer.
        main.onActivityResult(2, Activity.RESULT_OK, new Intent());
        assertNull(ShadowToast.getLatestToast());
        Intent request = buyNow(main, "dave");
        // Subtracting to 0 before adding makes the cart answer zero, which MainActivity reports
        // with the failure toast.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, addToCart(request, R.id.sub_tv));
        assertEquals("添加购物车失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imagesOpenOnePageEachOrToastWhenThereAreNone() throws Exception {
        DetailActivity detail = open(JACKET);
        detail.findViewById(R.id.item_image).performClick();
        Intent images = shadowOf(detail).getNextStartedActivity();
        assertEquals(2, images.getStringArrayListExtra("urls").size());
        ImageActivity gallery = Robolectric.buildActivity(ImageActivity.class, images).setup().get();
        assertEquals(2, ((MyScrollLayout) gallery.findViewById(R.id.image_scroll_layout)).getChildCount());

        DetailActivity nuts = open(NUTS);
        nuts.findViewById(R.id.item_image).performClick();
        assertEquals("没有其他图片供浏览", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shippingNoteAndClose() throws Exception {
        DetailActivity detail = open(JACKET);
        detail.findViewById(R.id.item_layout_guojiyunfei).performClick();
        // The shipping row only explains the fee in a toast, and the close view finishes the
        // detail.
        assertEquals("国际运费将在代购商品寄出至易买仓库后，进行称重和测量体积后计算出", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.item_close).performClick();
        assertTrue(detail.isFinishing());
    }
}

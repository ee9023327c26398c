/*
 * Drives MainActivity under Robolectric through the WebView that is the first child of its
 * XWalkView, calling that WebView's client callbacks directly through the shadow instead of
 * loading real pages. Each test checks what the activity does in response: bar visibility, loaded
 * URLs, dialogs, finishing, and the login kept in MyApplication. setUp starts ShopServer before
 * building the activity, and the activity is taken through resume, so every test begins with the
 * shop's home page already loaded. The login sits on the MyApplication instance rather than on the
 * activity, so a test can read it after any callback.
 */
package com.norrotra.easybuycn.activity;

import static com.norrotra.easybuycn.TestSupport.login;
import static com.norrotra.easybuycn.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.norrotra.easybuycn.MyApplication;
import com.norrotra.easybuycn.R;
import com.norrotra.easybuycn.business.NetWorkBusiness;
import com.norrotra.easybuycn.widget.MyAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.xwalk.core.XWalkView;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * An item detail page on the mobile host; it is also the page the login URL below returns to,
     * carried URL-encoded in its go parameter.
     */
    private static final String DETAIL = "http://m.shop.example/Item/detail/1001.html";

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private WebView webView;

    @Before
    public void setUp() throws Exception {
        ShopServer.start();
        // setup() runs create, start and resume; XWalkActivity reports the runtime ready at the
        // first resume, which a create-only activity never reaches.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        webView = (WebView) ((XWalkView) main.findViewById(R.id.xWalkWebView)).getChildAt(0);
    }

    private ShadowWebView web() {
        return shadowOf(webView);
    }

    /**
     * Fires onPageStarted as if a load had begun, with no favicon, so the bar, button and login
     * handling run without any page actually loading.
     */
    private void pageStarted(String url) {
        web().getWebViewClient().onPageStarted(webView, url, null);
    }

    @Test
    public void shopLoadsAndPageStartsSetBarsBuyNowAndLogin() {
        assertEquals("http://m.shop.example", web().getLastLoadedUrl());
        View title = main.findViewById(R.id.layout_title);
        View bottom = main.findViewById(R.id.layout_bottom);
        Button buyNow = main.findViewById(R.id.buyNow);

        pageStarted(DETAIL);
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals(main.getResources().getColor(R.color.white), buyNow.getCurrentTextColor());

        // A page outside the shop shows both bars again and gives buy-now its unclickable colour.
        pageStarted("https://m.taobao.com/");
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(main.getResources().getColor(R.color.buynow_btn_unclick), buyNow.getCurrentTextColor());

        // The cart URL carries the user's name and email as query parameters, and starting that
        // page copies both into the login info.
        pageStarted("http://www.shop.example/Cart/index.html?easybuycn_username=amy&easybuycn_userEmail=amy@mail.example");
        assertEquals("amy", MyApplication.getInstance().getLoginInfo().getUserName());
        assertEquals("amy@mail.example", MyApplication.getInstance().getLoginInfo().getUserEmail());
    }

    @Test
    public void loginNameFromThePageSetsLoginOnlyForAName() {
        // onPageFinished asks the page for getLoginName(); the callback gets a JSON string
        // literal, so an empty name arrives as two quote marks and leaves the login null, while
        // "bob" sets it.
        web().getWebViewClient().onPageFinished(webView, "http://m.shop.example/");
        assertEquals("javascript:getLoginName()", web().getLastEvaluatedJavascript());
        web().getLastEvaluatedJavascriptCallback().onReceiveValue("\"\"");
        assertNull(MyApplication.getInstance().getLoginInfo());
        web().getLastEvaluatedJavascriptCallback().onReceiveValue("\"bob\"");
        assertEquals("bob", MyApplication.getInstance().getLoginInfo().getUserName());
    }

    @Test
    public void agentShortcutLoadsTheSiteAndLive800HidesBars() {
        // Returning true means the activity handled the URL itself: this shortcut path loads the
        // Taobao mobile site and sets the title instead of opening the shortcut page.
        assertTrue(web().getWebViewClient().shouldOverrideUrlLoading(webView, "http://m.shop.example/Index/taobao.shtml"));
        assertEquals("https://m.taobao.com/", web().getLastLoadedUrl());
        assertEquals("淘宝代购", ((TextView) main.findViewById(R.id.title)).getText().toString());

        // A live800 chat URL hides both the title and the bottom bar.
        web().getWebViewClient().shouldOverrideUrlLoading(webView, "http://chat16.live800.com/chat?id=1");
        assertEquals(View.GONE, main.findViewById(R.id.layout_title).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_bottom).getVisibility());
    }

    @Test
    public void buyNowNotLoggedInAsksAndLoadsLoginEachTimeWithTheHud() throws Exception {
        pageStarted(DETAIL);
        // The go value is DETAIL encoded, for example ":" as %3A and "/" as %2F.
        String login = "http://www.shop.example/Public/login.html?type=mobile&go=http%3A%2F%2Fm.shop.example%2FItem%2Fdetail%2F1001.html";
        // Two rounds show that every click checks again and does not stop after the first one.
        for (int i = 0; i < 2; i++) {
            main.findViewById(R.id.buyNow).performClick();
            // A dialog shows straight after the click and is gone once the login page has loaded,
            // so the check finishes asynchronously and waitFor polls for its result.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            waitFor(() -> login.equals(web().getLastLoadedUrl()));
            assertEquals(login, web().getLastLoadedUrl());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Returns to the detail page so that the next round starts from the same place.
            webView.loadUrl(DETAIL);
        }
        // The login opens inside the WebView; no other activity is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void cartLoadsWithTheLoginOrEmpty() {
        main.findViewById(R.id.shopping_car_iv).performClick();
        // With no login, both parameters are sent empty rather than being left out.
        assertEquals("http://www.shop.example/Cart/index.html?easybuycn_username=&easybuycn_userEmail=", web().getLastLoadedUrl());
        // Starting a cart page whose parameters are empty creates no login.
        pageStarted(web().getLastLoadedUrl());
        assertNull(MyApplication.getInstance().getLoginInfo());
        login("amy");
        main.findViewById(R.id.shopping_car_iv).performClick();
        assertEquals("http://www.shop.example/Cart/index.html?easybuycn_username=amy&easybuycn_userEmail=amy@mail.example",
                web().getLastLoadedUrl());
    }

    @Test
    public void backGoesBackInHistoryAndExitsFromHomeAfterConfirm() {
        // Two history entries are pushed, so the title bar's back button can step back one, to the
        // first.
        web().pushEntryToHistory("http://m.shop.example/Tools/shippingfee.html");
        web().pushEntryToHistory("http://m.shop.example/Item/list.html");
        main.findViewById(R.id.layout_back).performClick();
        assertEquals("http://m.shop.example/Tools/shippingfee.html", webView.getUrl());

        // The WebView now stands at the first history entry, so the back key asks before leaving;
        // pressing back on that dialog closes it without exiting.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof MyAlertDialog);
        assertFalse(main.isFinishing());
        // Only the confirm button of the exit dialog finishes the activity.
        exit.findViewById(R.id.alertdialog_btn_positiveButton).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOnTheCartGoesBackOnePageAndBeforeAnyPageCloses() {
        // Four pages are pushed, ending on the cart, and one back key moves exactly one page back,
        // to 1002.
        for (String page : new String[]{"Item/list.html", "Item/detail/1001.html", "Item/detail/1002.html", "Cart/index.html"}) {
            web().pushEntryToHistory("http://m.shop.example/" + page);
        }
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("http://m.shop.example/Item/detail/1002.html", webView.getUrl());

        // Built with create() only, so onResume never runs and the runtime is not ready; the back
        // key then finishes the activity at once, with no dialog.
        MainActivity notReady = Robolectric.buildActivity(MainActivity.class).create().get();
        notReady.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(notReady.isFinishing());
    }

    @Test
    public void weChatPayHandsThePageJsonToWeChatOrToastsTheError() {
        // The object that the activity registered for the page's JavaScript under the name
        // "android".
        MainActivity.JsInterface js = (MainActivity.JsInterface) web().getJavascriptInterface("android");
        // easybuycnCheck posts its work to the main looper, and idle() runs it, which asks the
        // page for getWXInfo().
        js.easybuycnCheck("0.01");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:getWXInfo()", web().getLastEvaluatedJavascript());
        // The JSON object arrives JSON-quoted; its fields fill the PayReq, and the IWXAPI from
        // WXAPIFactory logs each field under the WXAPI tag, so prepay_id p9 appears as
        // prepayId=p9.
        web().getLastEvaluatedJavascriptCallback().onReceiveValue(
                "\"{\\\"appid\\\":\\\"wx01\\\",\\\"mch_id\\\":\\\"m1\\\",\\\"prepay_id\\\":\\\"p9\\\",\\\"nonce_str\\\":\\\"n1\\\","
                        + "\\\"timestamp\\\":\\\"1700000000\\\",\\\"sign\\\":\\\"s1\\\"}\"");
        assertTrue(ShadowLog.getLogsForTag("WXAPI").get(0).msg.contains("prepayId=p9"));

        // A retcode of -1 makes a toast of the error prefix followed by retmsg; a null value makes
        // a toast of the prefix alone.
        web().getLastEvaluatedJavascriptCallback().onReceiveValue("\"{\\\"retcode\\\":-1,\\\"retmsg\\\":\\\"余额不足\\\"}\"");
        assertEquals("返回错误余额不足", ShadowToast.getTextOfLatestToast());
        web().getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertEquals("返回错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pauseResumeAndDestroy() {
        // Pausing and resuming the activity also pauses and resumes the WebView.
        controller.pause();
        assertTrue(web().wasOnPauseCalled());
        controller.resume();
        assertTrue(web().wasOnResumeCalled());

        // Destroying clears the cookies, the WebView cache and the login, even though a cookie and
        // a login were set just before.
        CookieManager.getInstance().setCookie("http://www.shop.example", "easybuycn_username=amy");
        login("amy");
        controller.pause().stop().destroy();
        assertFalse(CookieManager.getInstance().hasCookies());
        assertTrue(web().wasClearCacheCalled());
        assertNull(MyApplication.getInstance().getLoginInfo());
    }

    @Test
    public void unicodeEscapesBecomeCharacters() {
        assertEquals("中文 ok", NetWorkBusiness.unicode2string("\\u4e2d\\u6587 ok"));
        // The Java literal holds two backslashes not followed by u, and they come back unchanged.
        assertEquals("C:\\\\users", NetWorkBusiness.unicode2string("C:\\\\users"));
    }
}

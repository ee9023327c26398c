/*
 * Hosts the shop's mobile site in a Crosswalk web view and wraps it with native chrome: a title
 * bar and a bottom bar holding a buy-now button and a cart icon with a count badge. The page
 * callbacks in MyUIClient and MyResourceClient decide which bars show and whether the current page
 * is a product detail page, kept in isItemPage and mUrl. They also copy the logged-in user into
 * the application-wide LoginInfo, taken either from page URLs or from a script result. Buy-now
 * uses that LoginInfo, or a background login check, to either open DetailActivity or load the
 * login page, and the cart count DetailActivity returns feeds the badge. mHandler is the single
 * main-thread sink for download progress from UpdateApkTool and for the page's payment call, which
 * reads payment parameters from the page and sends them to the payment SDK.
 */
package com.norrotra.easybuycn.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrotra.easybuycn.CustomFinalStatic;
import com.norrotra.easybuycn.MyApplication;
import com.norrotra.easybuycn.R;
import com.norrotra.easybuycn.model.LoginInfo;
import com.norrotra.easybuycn.toolutils.FileUtil;
import com.norrotra.easybuycn.toolutils.HttpUtils;
import com.norrotra.easybuycn.toolutils.StringUtil;
import com.norrotra.easybuycn.toolutils.UpdateApkTool;
import com.norrotra.easybuycn.widget.DownLoadAlertDialog;
import com.norrotra.easybuycn.widget.MyAlertDialog1Btn;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.readystatesoftware.viewbadger.BadgeView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkActivity;
import org.xwalk.core.XWalkCookieManager;
import org.xwalk.core.XWalkNavigationHistory;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkSettings;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

public class MainActivity extends XWalkActivity {

    /**
     * Both bars are hidden together on shop and chat pages and shown on any other page, as decided
     * in onPageLoadStarted.
     */
    private RelativeLayout layout_title, layout_bottom;
    private LinearLayout layout_back;
    /**
     * Restyled at each page start to look active on detail pages and inactive elsewhere; clicks
     * while not on a detail page do nothing.
     */
    private Button buyNowBtn;
    private ImageView shopping_car_iv;
    private TextView mTitleTv;
    /**
     * Attached to the cart icon, starts at "0" and stays hidden until onActivityResult shows a
     * non-zero count; it is tagged "badge" so the shared click listener can recognise it.
     */
    private BadgeView badge;
    private boolean isItemPage = false;  //是否进入商品详情页面

    /**
     * Found in the layout in onCreate, but its settings, script bridge and first load wait for
     * onXWalkReady.
     */
    XWalkView mXWalkView;
    private KProgressHUD hud;

    /**
     * Payment SDK handle created in onCreate; getWXInfo registers the app id on it before each
     * request.
     */
    private IWXAPI api;

    /**
     * 下载更新apk的弹出框
     */
    private DownLoadAlertDialog mDownLoadAlertDialog;
    /**
     * Built with mHandler, so its results reach this activity as mHandler messages.
     */
    private UpdateApkTool mUpdateApkTool;
    /**
     * 区分退出和更新提示框标识
     */
    private int DialogType = 1;


    /**
     * Shared by the back area, buy-now button, cart icon, bottom bar and badge; it dispatches on
     * the view id, then separately on the view tag.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_back:
                    if (null != mXWalkView && mXWalkView.getNavigationHistory().canGoBack()) { //如果WebView有历史记录，就正常返回
                        mXWalkView.getNavigationHistory().navigate(XWalkNavigationHistory.Direction.BACKWARD, 1);
                    } else {
                        finish();
                    }
                    break;
                case R.id.buyNow:   // 立即购买
                    // Only a product detail page, as flagged by onPageLoadStarted, enables buying;
                    // mUrl then holds that page's URL.
                    if (isItemPage) {
                        // No cached login does not prove the user is logged out, because the cache
                        // is filled only from page URLs or script results, so LoginTask asks the
                        // server before deciding.
                        if (MyApplication.getInstance().getLoginInfo() == null) {
                            //异步任务，判断是否真的未登录
                            new LoginTask().execute();
                        } else {
                            Intent intent = new Intent(MainActivity.this, DetailActivity.class);
                            intent.putExtra("url", mUrl);
                            // Request code 1 is matched in onActivityResult to read the cart count
                            // back.
                            startActivityForResult(intent, 1);
                        }

                    }
                    break;
                case R.id.shopping_car_iv:   //购物车
                    goToBuyCar();
                    break;
                default:
                    break;
            }
            //监听购物车提示角标的点击事件
            String tag = (String) v.getTag();
            if (null != tag) {
                if (tag.equals("badge")) {
                    goToBuyCar();
                }
            }
        }
    };

    /**
     * 监听dialog的点击事件
     */
    DialogInterface.OnClickListener versionClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Shared by the update prompts and the exit prompt. What confirm does depends on
            // DialogType at click time: 1 opens the progress dialog and starts the download, 2
            // closes the activity. Any other button does nothing.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE: // 确定
                    //如果DialogType=1，则为更新版本提示
                    if (DialogType == 1) {
                        // 下载新版本
                        mDownLoadAlertDialog = new DownLoadAlertDialog(MainActivity.this);
                        mDownLoadAlertDialog.show();
                        // The dialog is created and shown before the download starts, so progress
                        // messages 1 to 3 have a dialog to update.
                        mUpdateApkTool.downLoadApk();
                    } else if (DialogType == 2) {
                        //直接退出
                        finish();
                    }

            }
        }
    };

    /**
     * Created on the main thread, so every message, including those sent from download work or the
     * script bridge, is handled there and may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Progress update: arg1 is the current size and arg2 the progress value, measured
                // against the maximum of 100 that message 2 sets.
                case 1:
                    int fileSize = msg.arg1;
                    int progSize = msg.arg2;
                    mDownLoadAlertDialog.setProgress(progSize);
                    mDownLoadAlertDialog.setCurrentFileSize(fileSize);
                    break;
                // Download start: fixes the progress scale at 0 to 100 and shows the total length
                // taken from arg1.
                case 2:
                    int apkLength = msg.arg1;
                    mDownLoadAlertDialog.setProgressMax(100);
                    mDownLoadAlertDialog.setFileSize(apkLength);
                    break;
                case 3:
                    // 下载完毕
                    mDownLoadAlertDialog.dismiss();
                    break;
                case 4:
                    // Failure: dismisses the progress dialog only when it exists and is showing,
                    // then appends the error text from obj to update.log and shows a short toast.
                    if ((null == mDownLoadAlertDialog) || !mDownLoadAlertDialog.isShowing()) {

                    } else {
                        mDownLoadAlertDialog.dismiss();
                    }
                    String errorMsg = (String) msg.obj;
                    FileUtil.createLog("update.log", errorMsg);
                    Toast.makeText(MainActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    // Confirm-only update prompt with obj as the version text. Unlike message 5 it
                    // does not reset DialogType, so confirm acts on whatever value was set last;
                    // the key listener returns false, so it handles no key itself.
                    String localVersion = (String) msg.obj;
                    String localVersionMes = String.format(getString(R.string.version_mes2), localVersion);

                    Log.i("jsb", "即将显示版本更新提示框");

                    //弹出只有确定按钮的版本更新对话框
                    MyAlertDialog1Btn.Builder versionDialogBuilder = new MyAlertDialog1Btn.Builder(MainActivity.this);
                    versionDialogBuilder.setTitle(R.string.version_tips) // 提示
                            .setMessage(localVersionMes)
                            .setCancelable(false)
                            .setSoftButton(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    return false;
                                }
                            }).setPositiveButton(R.string.confirm, versionClickListener).create().show();
                    break;
                // Update prompt with both confirm and cancel; DialogType is set to 1 first so that
                // confirm downloads rather than exits.
                case 5:
                    String localVersionMes1 = (String) msg.obj;
                    String localVersionMes2 = String.format(getString(R.string.version_mes1), localVersionMes1);

                    Log.i("jsb", "即将显示版本更新提示框");
                    //弹出可取消的更新对话框
                    DialogType = 1;
                    PublicMethodTool.showMyAlertDialog(MainActivity.this, getString(R.string.version_tips), localVersionMes2, getString(R.string.confirm), getString(R.string.cancel), versionClickListener);
                    break;
                // Sent by JsInterface.easybuycnCheck; payment parameters are requested only while
                // the view shows a shop-host page.
                case 7:  //调用JS方法
                    if (null != mXWalkView && isShopUrl(mXWalkView.getUrl())) {
                        getWXInfo();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * URL of the last detail page started, read by buy-now, DetailActivity and the login redirect.
     * It stays null until a detail page loads, but buy-now reads it only after isItemPage has been
     * set true together with it.
     */
    private String mUrl = null;

    /**
     * 判断链接是否属于商城站点
     */
    private static boolean isShopUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("shop.example") || host.endsWith(".shop.example");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);

        mUpdateApkTool = new UpdateApkTool(this, mHandler);
        // The update check starts before any view is set up; its results arrive later through
        // mHandler.
        mUpdateApkTool.checkApk();

        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        layout_bottom = (RelativeLayout) findViewById(R.id.layout_bottom);
        layout_back = (LinearLayout) findViewById(R.id.layout_back);
        mTitleTv = (TextView) findViewById(R.id.title);
        buyNowBtn = (Button) findViewById(R.id.buyNow);
        shopping_car_iv = (ImageView) findViewById(R.id.shopping_car_iv);
        badge = new BadgeView(this, shopping_car_iv);
        badge.setText("0");
        badge.setGravity(Gravity.RIGHT | Gravity.TOP);
        badge.setTag("badge");
        badge.setOnClickListener(mClickListener);

        layout_back.setOnClickListener(mClickListener);
        buyNowBtn.setOnClickListener(mClickListener);
        shopping_car_iv.setOnClickListener(mClickListener);
        layout_bottom.setOnClickListener(mClickListener);


        mXWalkView = (XWalkView) findViewById(R.id.xWalkWebView);
        // Only the callback clients are attached here; settings, the script bridge and the first
        // load wait for onXWalkReady.
        initXWalkView();


        api = WXAPIFactory.createWXAPI(this, CustomFinalStatic.APP_ID);
    }

    private void initXWalkView() {
        mXWalkView.setUIClient(new MyUIClient(mXWalkView));
        mXWalkView.setResourceClient(new MyResourceClient(mXWalkView));
    }


    /**
     * XWalkActivity calls this once the Crosswalk runtime is ready. The view cannot be configured
     * or loaded before then, which is why onResume and onActivityResult check isXWalkReady.
     */
    @Override
    public void onXWalkReady() {
        //初始化webview
        XWalkSettings webSettings = mXWalkView.getSettings();
        //缓存模式使用默认值 LOAD_DEFAULT
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        //支持js方法回调
        mXWalkView.addJavascriptInterface(new JsInterface(), "android");

        // The bridge is registered before the first load, so the home page's scripts can already
        // see the "android" object.
        mXWalkView.load("http://m.shop.example", null);

    }

    /**
     * 任何页面跳转到购物车页面
     */
    private void goToBuyCar() {

        // Sends the cached name and email as query parameters. Each falls back to an empty string
        // when it is missing or when no login is cached; onPageLoadStarted parses them back out.
        String userName, userEmail;
        if (MyApplication.getInstance().getLoginInfo() != null) {
            LoginInfo loginInfo = MyApplication.getInstance().getLoginInfo();
            if (TextUtils.isEmpty(loginInfo.getUserName())) {
                userName = "";
            } else {
                userName = loginInfo.getUserName();
            }
            if (TextUtils.isEmpty(loginInfo.getUserEmail())) {
                userEmail = "";
            } else {
                userEmail = loginInfo.getUserEmail();
            }
        } else {
            userName = "";
            userEmail = "";
        }
        mXWalkView.load("http://www.shop.example/Cart/index.html?easybuycn_username=" + Uri.encode(userName, "@") + "&easybuycn_userEmail=" + Uri.encode(userEmail, "@"), null);
    }

    //为了JS对象能够访问，还有以下限制：
    //必须是其中的公共方法
    //必须带 @JavascriptInterface 注解
    public class JsInterface {
        //供js调用，通知页面发起微信支付
        @JavascriptInterface
        public void easybuycnCheck(String money) {
            // The actual work is posted to mHandler as message 7, so the script call runs on the
            // main thread; the amount argument is not passed on.
            Log.i("jsb", "======================js调用java代码============================");
            Message msg = new Message();
            msg.what = 7;
            mHandler.sendMessage(msg);
        }

        //供js判断当前环境是否是APP环境
        @JavascriptInterface
        public void isAPPFunction() {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //暂停定时器并通知页面隐藏
        if (mXWalkView != null) {
            // Paired with resumeTimers and onShow in onResume.
            mXWalkView.pauseTimers();
            mXWalkView.onHide();
        }
    }

    /**
     * 恢复定时器并通知页面重新显示
     */
    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the runtime may not be ready yet, so the view is resumed only once
        // isXWalkReady reports true.
        if (null != mXWalkView && isXWalkReady()) {
            mXWalkView.resumeTimers();
            mXWalkView.onShow();
        }
    }

    /**
     * 返回结果捕捉
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        携带数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 先把结果交给XWalkView处理
        if (isXWalkReady() && null != mXWalkView) {
            // Forwarded first so that results for requests the web view started itself reach it;
            // request code 1 below belongs to DetailActivity.
            mXWalkView.onActivityResult(requestCode, resultCode, data);

        }

        if (requestCode == 1 && resultCode == RESULT_OK && null != data) {  //DetailActivity返回的购物车数量
            String count = data.getStringExtra("count");  //购物车中商品数量
            // An empty or "0" count is reported as a failed add; any other value, such as "3",
            // replaces the badge text and shows the badge.
            if ("".equals(count) || count.equals("0")) {
                Toast.makeText(this, "添加购物车失败，请重试", Toast.LENGTH_SHORT).show();
            } else {
                badge.setText("" + count);
                badge.show();
            }
        }
    }

    /**
     * 把新的intent交给XWalkView处理
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (null != mXWalkView) {
            mXWalkView.onNewIntent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mXWalkView != null) {
            // Clears session and persistent cookies and the cache, then the cached LoginInfo, so
            // the next launch starts with neither web login state nor an app-side login.
            XWalkCookieManager cookieManager = new XWalkCookieManager();
            //移除会话缓存
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            mXWalkView.clearCache(true);
            mXWalkView.onDestroy();
        }
        MyApplication.getInstance().setLoginInfo(null);
    }


    private void showLoadingDialog() {
        // Built once and reused afterwards; it is cancellable, so the user can dismiss it while
        // LoginTask is still waiting.
        if (hud == null) {
            hud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        }
        if (!hud.isShowing()) {
            hud.show();
        }
    }


    private void hideLoadingDialog() {
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
    }

    /**
     * Collects every match first, then replaces each one with its character. For example, x
     * followed by a backslash, a u and 0041, then y yields that six-character match; substring 2
     * to 6 gives 0041, hex 0x41 is 65, and the result is xAy. Repeated matches are all replaced on
     * the first pass.
     */
    public static String unicode2string(String s) {//把s里的unicode转义序列转换为字符
        //保存所有的unicode
        List<String> list = new ArrayList<String>();
        //正则匹配 以\\u开头，后跟4位16进制数
        String zz = "\\\\u[0-9a-fA-F]{4}";
        Pattern pattern = Pattern.compile(zz);
        Matcher m = pattern.matcher(s);
        //用find和group找出所有的unicode转义序列
        while (m.find()) {
            list.add(m.group());
        }
        //跳过开头的\\u，取后4位16进制数
        int j = 2;
        char ch;
        for (int i = 0; i < list.size(); i++) {
            //把16进制字符串转换成字符
            ch = (char) Integer.parseInt(list.get(i).substring(j, 6), 16);
            //用转换后的字符替换原来的转义序列
            s = s.replace(list.get(i), String.valueOf(ch));
        }
        return s;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the home, shipping-fee and account pages the back key asks before exiting, with
        // DialogType 2 so that confirm closes the activity. History is cleared first, so
        // cancelling leaves no page to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ("http://m.shop.example/".equals(mXWalkView.getUrl()) || "http://m.shop.example/Tools/shippingfee.html".equals(mXWalkView.getUrl()) || "http://m.shop.example/My/index.html".equals(mXWalkView.getUrl())) {
                mXWalkView.getNavigationHistory().clear();
                DialogType = 2;
                PublicMethodTool.showMyAlertDialog(MainActivity.this, "退出提示", "是否退出优选商城App", getString(R.string.confirm), getString(R.string.cancel), versionClickListener);

            } else {
                if (mXWalkView.getNavigationHistory().canGoBack()) { //如果WebView有历史记录，就正常返回
                    // On other pages, a press more than a second after the previous one only
                    // records the time, and goes back at once only on the cart page; a second
                    // press within 1000 ms goes back one page. For example, presses at 5000 and
                    // 5600 ms on a non-cart page first do nothing, then go back.
                    if ((System.currentTimeMillis() - exitTime) > 1000) {
                        exitTime = System.currentTimeMillis();
                        if ("http://m.shop.example/Cart/index.html".equals(mXWalkView.getUrl())) {   //购物车页面后退
                            mXWalkView.getNavigationHistory().navigate(XWalkNavigationHistory.Direction.BACKWARD, 1);
                        }
                    } else {
                        if (mXWalkView.getNavigationHistory().canGoBack()) {
                            mXWalkView.getNavigationHistory().navigate(XWalkNavigationHistory.Direction.BACKWARD, 1);
                        }
                    }
                } else {
                    // With no history the key closes the activity directly, without the exit
                    // prompt.
                    finish();
                }
            }
            // The back key is consumed in every branch, so the default back handling never runs
            // for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //记录上次点击返回键的时间
    private long exitTime = 0;


    /**
     * 拦截页面加载请求
     */
    private class MyResourceClient extends XWalkResourceClient {
        public MyResourceClient(XWalkView view) {
            super(view);
        }


        @Override
        public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
            Log.i("jsb", "shouldOverrideUrlLoading = " + url);
            if (null != view && StringUtil.isNotEmpty(url) && isXWalkReady()) {
                String title;
                // Four shop pages are swapped for external store home pages, and the title bar is
                // set to the store's name. The checks are substring matches that accept any
                // subdomain.
                if (url.contains(".shop.example/Index/taobao.shtml")) {  //淘宝代购
                    title = "淘宝代购";
                    url = "https://m.taobao.com/";
                    mTitleTv.setText(title);
                } else if (url.contains(".shop.example/Index/tmall.shtml")) {   //天猫代购
                    title = "天猫代购";
                    url = "https://www.tmall.com/";
                    mTitleTv.setText(title);
                } else if (url.contains(".shop.example/Index/jingdong.shtml")) {   //京东代购
                    title = "京东代购";
                    url = "http://www.jd.com/";
                    mTitleTv.setText(title);
                } else if (url.contains(".shop.example/Index/amazon.shtml")) {   //亚马逊代购
                    title = "亚马逊代购";
                    url = "https://www.amazon.cn/";
                    mTitleTv.setText(title);
                }
                // The chat host gets no native bars; onPageLoadStarted applies the same rule on
                // every page start.
                if (url.contains("chat16.live800.com")) {  //在线客服  显示无title和底部栏的页面
                    layout_bottom.setVisibility(View.GONE);
                    layout_title.setVisibility(View.GONE);
                }
                if (url.startsWith("https://") || url.startsWith("http://")) {
                    mXWalkView.load(url, null);
                }

            }
            //由当前XWalkView自己处理加载，不交给系统浏览器
            return true;
        }

        @Override
        public void onLoadFinished(XWalkView view, String url) {
            super.onLoadFinished(view, url);
            // Only pages on shop hosts run getLoginName.
            if (isShopUrl(url)) {
                mXWalkView.evaluateJavascript("javascript:getLoginName()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // 页面加载完毕获得对应js函数的返回值(当前登录用户的账号)
                        Log.i("jsb", "value:" + value);
                        //可能是没登录，或者登录失败或者过期
                        if (!"\"\"".equals(value) && !"null".equals(value) && !TextUtils.isEmpty(value) && MyApplication.getInstance().getLoginInfo() == null) {
                            LoginInfo loginInfo = new LoginInfo();
                            Log.i("jsb", "setUserName:" + value);
                            loginInfo.setUserName(value.replace("\"", ""));
                            MyApplication.getInstance().setLoginInfo(loginInfo);
                        }
                    }
                });
            }

            Log.i("jsb", "onLoadFinished");

        }
    }


    /**
     * 页面加载状态回调
     */
    private class MyUIClient extends XWalkUIClient {
        public MyUIClient(XWalkView view) {
            super(view);
        }

        @Override
        public void onPageLoadStarted(XWalkView view, String url) {
            super.onPageLoadStarted(view, url);
            Log.i("jsb", "onPageLoadStarted():" + url);
            // This is a substring check, wider than isShopUrl: any URL containing .shop.example
            // anywhere, even in its query, hides the bars.
            if (url.contains(".shop.example") || url.contains("chat16.live800.com")) {
                layout_bottom.setVisibility(View.GONE);  //站内页面和在线客服页面不显示标题栏和底部栏
                layout_title.setVisibility(View.GONE);
            } else {
                layout_bottom.setVisibility(View.VISIBLE); //其余页面显示
                layout_title.setVisibility(View.VISIBLE);
            }
            // When a login is already cached, reaching the login page steps two history entries
            // back instead of showing it.
            if (url.startsWith("http://www.shop.example/Public/login.html?type=mobile&go=")) {
                if (MyApplication.getInstance().getLoginInfo() != null) {
                    if (mXWalkView.getNavigationHistory().canGoBack()) {
                        mXWalkView.getNavigationHistory().navigate(XWalkNavigationHistory.Direction.BACKWARD, 2);
                    }
                }
            }
            //商品详情页，点击立即购买执行下面逻辑 需要登录
            if (url.contains("detail")) {  //商品详情页
                // Any URL containing "detail" counts, whether in the path or the query; the URL is
                // kept in mUrl for buy-now, and the button is styled as active.
                isItemPage = true;
                mUrl = url;
                buyNowBtn.setBackgroundResource(R.drawable.bottom_btn_bg);
                buyNowBtn.setTextColor(getResources().getColor(R.color.white));
            } else {  //不是商品详情页
                isItemPage = false;
                buyNowBtn.setBackgroundResource(R.drawable.bottom_btn_bg_unclick);
                buyNowBtn.setTextColor(getResources().getColor(R.color.buynow_btn_unclick));
            }


            if (isShopUrl(url) && url.contains("easybuycn_username") && url.contains("easybuycn_userEmail")) {  //包含当前登录用户账号
                String easybuycn_userName, easybuycn_userEmail;
                int index = url.indexOf("easybuycn_username");
                String tempArray[] = url.substring(index).split("&");  //按&切分
                easybuycn_userName = Uri.decode(tempArray[0].replace("easybuycn_username=", ""));  //用户名
                easybuycn_userEmail = Uri.decode(tempArray[1].replace("easybuycn_userEmail=", ""));  //邮箱

                if (!TextUtils.isEmpty(easybuycn_userName)) {  //未登录时账号为空，不记录登录信息
                    // A non-empty name replaces any cached login, email included.
                    LoginInfo loginInfo = new LoginInfo();
                    loginInfo.setUserName(easybuycn_userName);
                    loginInfo.setUserEmail(easybuycn_userEmail);

                    MyApplication.getInstance().setLoginInfo(loginInfo);
                }
            }

        }

        @Override
        public void onPageLoadStopped(XWalkView view, String url, XWalkUIClient.LoadStatus status) {
            super.onPageLoadStopped(view, url, status);
            Log.i("jsb", "onPageLoadStopped");

        }
    }

    /**
     * 获取微信支付参数  回调
     */
    public void getWXInfo() {    //获取调用JS后 js的返回值
        // Runs the page's getWXInfo and turns its JSON-encoded string result into a payment
        // request.
        mXWalkView.evaluateJavascript("javascript:getWXInfo()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // js函数返回的微信支付参数(JSON字符串)
                String jsonStr = value.substring(1, Math.max(1, value.lastIndexOf("\"")));  //不是字符串时为空，按返回错误处理
                JSONObject json = null;
                try {
                    // Removing every backslash undoes the escaping of the inner quotes, so the
                    // escaped object text becomes plain JSON.
                    json = new JSONObject(jsonStr.replace("\\", ""));
                    // A retcode key marks an error reply, and its retmsg is shown instead of
                    // paying. Any field missing from a success reply throws JSONException and ends
                    // in the generic error toast.
                    if (null != json && !json.has("retcode")) {
                        PayReq req = new PayReq();
                        req.appId = json.getString("appid");
                        req.partnerId = json.getString("mch_id");
                        req.prepayId = json.getString("prepay_id");
                        req.nonceStr = json.getString("nonce_str");
                        req.timeStamp = json.getString("timestamp");
                        // packageValue is fixed rather than read from the reply.
                        req.packageValue = "Sign=WXPay";
                        /*
                        * sign签名
                        */
                        req.sign = json.getString("sign");

                        // The app id is registered again before each request is sent.
                        api.registerApp(CustomFinalStatic.APP_ID);
                        api.sendReq(req);
                    } else {
                        Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
                        Toast.makeText(MainActivity.this, "返回错误" + json.getString("retmsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, "返回错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * 判断是否已经登录
     */
    class LoginTask extends AsyncTask<String, Object, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before the request, so the spinner is showing while
            // doInBackground waits.
            showLoadingDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            // Blocking GET that runs off the main thread; the code treats a body of exactly "1" as
            // logged in.
            return HttpUtils.httpGet2("http://www.shop.example/Public/isLogin.html");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hideLoadingDialog();
            // Any other reply, including null, is handled as logged out.
            if ("1".equals(s)) {   //登录
                Intent intent = new Intent(MainActivity.this, DetailActivity.class);
                intent.putExtra("url", mUrl);
                startActivityForResult(intent, 1);
            } else { //未登录
                //登录
                try {
                    Log.i("jsb", "unencode = " + mUrl);
                    String encode = URLEncoder.encode(mUrl, "utf-8");
                    Log.i("jsb", "encode = " + encode);
                    String url = "http://www.shop.example/Public/login.html?type=mobile&go=" + encode;
                    Log.i("jsb", "完整链接 = " + encode);
                    mXWalkView.load(url, null);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }
    }

}

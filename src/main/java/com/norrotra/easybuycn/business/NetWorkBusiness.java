/*
 * Fetches item details off the UI thread and hands the result to a callback. getItemDetail wraps
 * the item URL in a RequestBody and starts a PostAsyncTask. In the background, the task
 * URL-encodes that value as the itemUrl query parameter of a fixed endpoint. It then fetches the
 * body with HttpUtils.httpGet2 and turns backslash-u hex escapes into characters. onPostExecute
 * sends an empty result to failedCallBack and anything else to successCallBack; the singleton
 * keeps no per-request state.
 */
package com.norrotra.easybuycn.business;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.norrotra.easybuycn.toolutils.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 商品详情的网络业务处理
 */
public class NetWorkBusiness {
    private static NetWorkBusiness instance = null;

    private NetWorkBusiness() {
    }

    public static NetWorkBusiness getInstance() {
        if (instance == null) {
            instance = new NetWorkBusiness();
        }
        return instance;
    }

    public void getItemDetail(String itemUrl,
                              NetWorkCallBackInterface pNetWorkCallBackInterface) {

        RequestBody body = new RequestBody();
        body.setParam(itemUrl);
        execute(body, pNetWorkCallBackInterface);
    }


    private void execute(RequestBody body, NetWorkCallBackInterface pNetWorkCallBackInterface) {

        // A new task is built on every call because an AsyncTask instance can be executed only
        // once.
        new PostAsyncTask(pNetWorkCallBackInterface).execute(body);
    }

    //将字符串中的\\uXXXX转义序列替换为对应字符
    public static String unicode2string(String s) {
        // Collects all matches first, then replaces each; String.replace swaps every occurrence,
        // so a repeated escape is already gone when its later copy is processed. Example: a
        // backslash, then u0041, then B yields the match whose substring(2, 6) is 0041, parsed as
        // hex 65, giving AB.
        List<String> list = new ArrayList<String>();
//使用正则表达式将各个独立的Unicode值分离开来
        String zz = "\\\\u[0-9a-fA-F]{4}";
        Pattern pattern = Pattern.compile(zz);
        Matcher m = pattern.matcher(s);
        while (m.find()) {
            list.add(m.group());//list为各个独立的Unicode值的集合
        }
//遍历list，进行格式化操作
        int j = 2;

        for (int i = 0; i < list.size(); i++) {
//substring方法用来截取4位Unicode值
            char ch = (char) Integer.parseInt(list.get(i).substring(j, 6), 16);
//replace方法用来将Unicode值替换为相对应的字符
            s = s.replace(list.get(i), String.valueOf(ch));
        }
        return s;
    }

    private class PostAsyncTask extends AsyncTask<RequestBody, Object, String> {
        NetWorkCallBackInterface netWorkCallBackInterface;

        public PostAsyncTask(NetWorkCallBackInterface pNetWorkCallBackInterface) {
            netWorkCallBackInterface = pNetWorkCallBackInterface;
        }

        @Override
        protected String doInBackground(RequestBody... params) {
            String s = null;
            try {
                // Encoding keeps characters such as & or ? in the item URL from splitting the
                // query string; if encoding fails, s stays null and onPostExecute reports it as a
                // failure.
                String itemUrl = URLEncoder.encode(params[0].getParam(), "utf-8");
                String url = "http://www.store.example/Item/product.html?itemUrl=" + itemUrl;

                // httpGet2 returns "" on a non-200 status or any error, which onPostExecute also
                // treats as failure.
                s = NetWorkBusiness.unicode2string(HttpUtils.httpGet2(url));

                Log.i("jsb", "result = " + s);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                netWorkCallBackInterface.failedCallBack(e.getMessage());
            }
            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the UI thread; TextUtils.isEmpty is true for both null and "", so all failed
            // fetches get this fixed message.
            if (TextUtils.isEmpty(s)) {
                netWorkCallBackInterface.failedCallBack("抓取数据失败，请稍后重试");
            } else {
                netWorkCallBackInterface.successCallBack(s);
            }
        }
    }

    /**
     * Both methods are called from onPostExecute, so implementations run on the UI thread.
     */
    public interface NetWorkCallBackInterface {
        void successCallBack(String pResultStr);

        void failedCallBack(String pErrorStr);
    }

    private class RequestBody {
        private String url;
        private String param;

        public String getParam() {
            return param;
        }

        public void setParam(String pParam) {
            param = pParam;
        }
    }
}

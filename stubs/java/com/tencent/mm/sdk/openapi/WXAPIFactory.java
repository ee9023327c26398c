// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk is not served). No WeChat app is
// installed here, so the API answers false (unpaid) and only logs the pay request it was handed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                Log.i("WXAPI", "sendReq appId=" + req.appId + " partnerId=" + req.partnerId
                        + " prepayId=" + req.prepayId + " nonceStr=" + req.nonceStr + " timeStamp="
                        + req.timeStamp + " packageValue=" + req.packageValue + " sign=" + req.sign);
                return false;
            }
        };
    }
}

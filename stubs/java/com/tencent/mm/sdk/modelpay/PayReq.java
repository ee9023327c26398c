// Stand-in for the WeChat SDK's PayReq (com.tencent.mm.sdk is not served): the pay request fields.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}

/*
 * Holds three public string constants for an app id, merchant number and API key.
 */
package com.norrotra.easybuycn.test;

public class Constants {

    public static final String APP_ID = "YOUR_APP_ID";

    // 商户号
    public static final String MCH_ID = "YOUR_MCH_ID";

    // API密钥
    public static final String API_KEY = "YOUR_API_KEY";

}

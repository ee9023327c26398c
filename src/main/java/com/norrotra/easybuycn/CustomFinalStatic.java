/*
 * Holds shared string constants; USER_ACTION_CACHE names the preferences file and CACHE_LOGIN the
 * int key that GuideActivity reads to detect a first launch.
 */
package com.norrotra.easybuycn;

/**
 * 存放key等数据
 */
public class CustomFinalStatic {
	public static final String VERSION = "1.2";
	public static final String ERRORINFO = "error.txt";
	public static final String ROOTFILE = "/Easybuy";
	public static final String APPINFOSAVEPATH = "/Easybuy/logs/";
	public static final String SETTINGLOG = "setting.text";
	public static final String USER_ACTION_CACHE = "user_action_cache";
	public static final String CACHE_LOGIN = "cache_login";

	public static final String APP_ID="YOUR_WECHAT_APP_ID";
}

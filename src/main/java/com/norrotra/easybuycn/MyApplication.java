/*
 * Application subclass that publishes itself through a static reference when created, installs the
 * crash handler and the default image loader configuration, and holds the signed-in LoginInfo that
 * screens such as DetailActivity read.
 */
package com.norrotra.easybuycn;

import android.app.Application;

import com.norrotra.easybuycn.model.LoginInfo;
import com.norrotra.easybuycn.toolutils.CrashHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application{

	public static MyApplication instances;
	private LoginInfo loginInfo;
	
	public static MyApplication getInstance(){
		return instances;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Must run before any caller uses getInstance, which returns null until onCreate has set
		// this.
		instances=this;
		CrashHandler catchHandler = CrashHandler.getInstance();
        catchHandler.init(getApplicationContext());//程序崩溃时触发线程  以下用来捕获程序崩溃异常  
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
		ImageLoader.getInstance().init(config);
	}

	public LoginInfo getLoginInfo() {
		return loginInfo;
	}

	public void setLoginInfo(LoginInfo loginInfo) {
		this.loginInfo = loginInfo;
	}
	
}

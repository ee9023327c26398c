/*
 * Decides on launch whether to show the swipe-through guide or go straight to MainActivity. A
 * private preferences file keeps an int flag set once the guide has been shown and a copy of the
 * guide version string resource; when the stored copy differs from the current resource, the flag
 * is treated as unset and the guide shows again. While the guide is up, MyScrollLayout reports
 * page changes, and scrolling past the last page or pressing back leaves for MainActivity and
 * closes the guide.
 */
package com.norrotra.easybuycn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.norrotra.easybuycn.CustomFinalStatic;
import com.norrotra.easybuycn.R;
import com.norrotra.easybuycn.widget.MyScrollLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * 引导页Activity
 */
public class GuideActivity extends Activity implements MyScrollLayout.OnViewChangeListener, View.OnClickListener  {
	
	private FrameLayout frameLayout2,frameLayout3,frameLayout4,frameLayout5;
    private MyScrollLayout mScrollLayout;
    /**
     * mCurSel is the current page index, kept within 0 to mViewCount-1 by setCurPoint; login is 0
     * whenever the guide is shown.
     */
    private int mViewCount,mCurSel,login;
    
    
    /**
     * 新手引导
     */
    private int number;
    /**
     * Preference key under which the guide version string resource is stored.
     */
    private String mXsyd="run_config_number_xsyd";
    @Override  
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
    	SharedPreferences sp=this.getSharedPreferences(CustomFinalStatic.USER_ACTION_CACHE, MODE_PRIVATE);
        // The default 0 means the guide has never been shown.
        login=sp.getInt(CustomFinalStatic.CACHE_LOGIN, 0);
        
        //第一次
        if(login==0){
        	sp.edit().putString(mXsyd, getString(R.string.run_config_number_xsyd)).apply();
        }else{
        	String xsyd=sp.getString(mXsyd, "-99999");
        	String run_config_number_xsyd=getString(R.string.run_config_number_xsyd);
	    	// When the stored string differs from the current resource value, login is reset to 0
	    	// so the guide shows again, and the new value is stored so it shows only once per
	    	// value.
	    	if(!xsyd.equals(run_config_number_xsyd)){
	        	login=0;
	        	sp.edit().putString(mXsyd, getString(R.string.run_config_number_xsyd)).apply();
	        }
        }
        
        if(login==0){
        	setContentView(R.layout.activity_guide);
    		init();
        	// The flag is written after the guide is set up, so the next launch skips to
        	// MainActivity unless the version string changes.
        	SharedPreferences.Editor editor=sp.edit();
            editor.putInt(CustomFinalStatic.CACHE_LOGIN, 1);
            editor.apply();
        }else{
        	// Guide already seen: MainActivity opens and this screen closes, so back does not
        	// return here.
        	startActivity(new Intent(this, MainActivity.class));
        	finish();
        }
    }

    private void init(){
    	frameLayout2=(FrameLayout) findViewById(R.id.guid_fram2);
    	frameLayout3=(FrameLayout) findViewById(R.id.guid_fram3);
    	frameLayout4=(FrameLayout) findViewById(R.id.guid_fram4);
    	frameLayout5=(FrameLayout) findViewById(R.id.guid_fram5);
    	
    	// Each page background is decoded through readBitMap's reduced-memory options.
    	frameLayout2.setBackground(new BitmapDrawable(getResources(),readBitMap(GuideActivity.this, R.drawable.new_induct_1a)));
    	frameLayout3.setBackground(new BitmapDrawable(getResources(),readBitMap(GuideActivity.this, R.drawable.new_induct_2a)));
    	frameLayout4.setBackground(new BitmapDrawable(getResources(),readBitMap(GuideActivity.this, R.drawable.new_induct_3a)));
    	frameLayout5.setBackground(new BitmapDrawable(getResources(),readBitMap(GuideActivity.this, R.drawable.new_induct_4a)));
    	
    	mScrollLayout = (MyScrollLayout) findViewById(R.id.ScrollLayout);
        // The page count comes from the layout's children; a page index of mViewCount or more
        // means the user scrolled past the last page.
        mViewCount = mScrollLayout.getChildCount();  
        mCurSel = 0;
        mScrollLayout.setOnViewChangeListener(this);
	}
    
    private void setCurPoint(int index) {
		// Out-of-range indexes and a repeat of the current page leave mCurSel unchanged.
		if (index < 0 || index > mViewCount - 1 || mCurSel == index) {
			return;
		}
		mCurSel = index;  
	}
    

	@Override
	public void onViewChange(int view) {
		
		Log.i("jsb", "xxxx");
		
		// Past the last page the guide closes, starting MainActivity unless number equals 2.
		if (view > mViewCount - 1) {
			if(number==2){
				finish();
			}else{
				Intent mainIntent = new Intent(GuideActivity.this, MainActivity.class);
				startActivity(mainIntent);
				this.finish();  
			}
		}
		setCurPoint(view);
	}  
	
	@Override
	public void onClick(View v) {
		// Each clickable view's tag must be an Integer page index; it sets mCurSel and scrolls the
		// layout to that page.
		int pos = (Integer) (v.getTag());
		setCurPoint(pos);
		mScrollLayout.snapToScreen(pos);
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        
        switch(keyCode){
        
        case KeyEvent.KEYCODE_BACK:
            // Back goes on to MainActivity only while the guide is showing (login 0); the activity
            // finishes either way and the key event is consumed.
            if(login==0){
            	Intent intent = new Intent(GuideActivity.this, MainActivity.class);
        		startActivity(intent);
            }
            	finish();
            result = true;
            break;
        default:
            result = super.onKeyDown(keyCode, event);
        }
        
        return result;
    }  
    
    /**
     * 以最省内存的方式读取本地资源的图片
     * @param context
     * @param resId
     * @return
     */
    public static Bitmap readBitMap(Context context, int resId){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 halves memory per pixel compared with ARGB_8888; inPurgeable and
        // inInputShareable let older Android versions reclaim pixel memory and are ignored on
        // newer ones.
        opt.inPreferredConfig = Bitmap.Config.RGB_565; 
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(is,null,opt);
        // The stream is closed after decoding even if decoding failed, in which case the returned
        // bitmap is null.
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}

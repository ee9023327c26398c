/*
 * Shows a swipeable gallery. It reads the "urls" string list from the launching intent and adds
 * one fit-center ImageView per URL to the MyScrollLayout, which places each child as a full-width
 * page. It then asks the shared ImageLoader to fill each view.
 */
package com.norrotra.easybuycn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.norrotra.easybuycn.R;
import com.norrotra.easybuycn.widget.MyScrollLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 商品图片浏览，每张图片一页
 */
public class ImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		MyScrollLayout scrollLayout = (MyScrollLayout) findViewById(R.id.image_scroll_layout);
		ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
		for (String url : urls) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			scrollLayout.addView(imageView);
			ImageLoader.getInstance().displayImage(url, imageView);
		}
	}
}

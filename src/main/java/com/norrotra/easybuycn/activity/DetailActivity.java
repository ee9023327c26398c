/*
 * Shows a product's details fetched by URL, lets the user pick a value for each property group,
 * adjust quantity and price, then posts the order line to the shop server. onCreate binds views,
 * starts the detail request and wires clicks; the success callback parses the JSON into
 * mItemDetailModel and modelList, which the property callback, the price editor and the cart task
 * all read later. Choices mark entries in modelList as selected, and both the price editor and the
 * cart post refuse to go on until every entry is selected. On a non-null server reply the reply is
 * handed back to the caller as the "count" extra and the screen closes.
 */
package com.norrotra.easybuycn.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrotra.easybuycn.MyApplication;
import com.norrotra.easybuycn.R;
import com.norrotra.easybuycn.business.NetWorkBusiness;
import com.norrotra.easybuycn.model.ItemDetailModel;
import com.norrotra.easybuycn.model.LoginInfo;
import com.norrotra.easybuycn.model.TypeModel;
import com.norrotra.easybuycn.toolutils.GsonUtil;
import com.norrotra.easybuycn.toolutils.HttpUtils;
import com.norrotra.easybuycn.widget.TypeView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DetailActivity extends Activity{
	
	private ImageView imageView;
	private TextView
	
	item_title_tv,//商品标题
	
	goods_price_tv,//商品价格
	
	update_price_tv,//改价按钮
	
	num_tv,
	
	international_shipping_tv,//国际运费
	
	seller_tv,//卖家
	
	//选择的类型描述
	item_choice_type_tv,
	
	//-
	sub_tv,
	
	//+
	add_tv;
	
	private RelativeLayout item_layout_guojiyunfei;
	
	
	private ImageView item_delete_iv;
	
	private Button item_confirm_btn;
	
	private LinearLayout item_typecontent_layout;
	
	private View.OnClickListener mListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.add_tv:
				// The quantity lives only in this label's text; Integer.valueOf throws if that
				// text is not an integer, such as an empty string.
				int i=Integer.valueOf(num_tv.getText().toString());
				i++;
				num_tv.setText(""+i);
				break;
				
			case R.id.sub_tv:
				int j=Integer.valueOf(num_tv.getText().toString());
				// The count never drops below 0: from 1 a tap gives 0, and a further tap leaves 0.
				if(j>0){
					j--;
					num_tv.setText(""+j);
				}
				break;
				
			case R.id.item_close:
				finish();
				break;
				
			case R.id.item_confirm_btn:
				addToBuyCar();
				break;
				
			case R.id.update_price:
				updatePrice();
				break;
				
			case R.id.item_image:
				// mItemDetailModel is only assigned in init, so taps before the detail callback
				// arrives do nothing.
				if(mItemDetailModel==null){  //商品详情尚未加载
					break;
				}
				ArrayList<String> list=mItemDetailModel.getImg_list();
				// The gallery opens only when the detail supplied image URLs, passed on under the
				// "urls" extra.
				if(list.size()>0){
					Intent intent=new Intent(DetailActivity.this, ImageActivity.class);
					intent.putStringArrayListExtra("urls", list);
					startActivity(intent);
				}else{
					Toast.makeText(DetailActivity.this, "没有其他图片供浏览", Toast.LENGTH_SHORT).show();
				}
				break;
				
			case R.id.item_layout_guojiyunfei:
				Toast.makeText(DetailActivity.this, "国际运费将在代购商品寄出至易买仓库后，进行称重和测量体积后计算出", Toast.LENGTH_SHORT).show();
				break;
				
			default:
				break;
			}
		}
	};
	
	/**
	 * Created lazily on first use and then reused for both the detail request and the cart post.
	 */
	private KProgressHUD hud;
	
	/**
	 * Null until the detail JSON has been parsed in init.
	 */
	private ItemDetailModel mItemDetailModel;
	
	/**
	 * Stays null until init runs, which makes updatePrice and addToBuyCar do nothing before
	 * loading finishes.
	 */
	private List<TypeModel> modelList=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_activity1);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		imageView=(ImageView) findViewById(R.id.item_image);
		item_title_tv=(TextView) findViewById(R.id.item_title);
		item_delete_iv=(ImageView) findViewById(R.id.item_close);
		item_choice_type_tv=(TextView) findViewById(R.id.item_choice_type);
		item_typecontent_layout=(LinearLayout) findViewById(R.id.item_typecontent_layout);
		
		goods_price_tv=(TextView) findViewById(R.id.goods_price_tv);
		update_price_tv=(TextView) findViewById(R.id.update_price);
		international_shipping_tv=(TextView) findViewById(R.id.international_shipping);
		seller_tv=(TextView) findViewById(R.id.seller);
		item_confirm_btn=(Button) findViewById(R.id.item_confirm_btn);
		
		sub_tv=(TextView) findViewById(R.id.sub_tv);
		num_tv=(TextView) findViewById(R.id.num_tv);
		add_tv=(TextView) findViewById(R.id.add_tv);
		item_layout_guojiyunfei=(RelativeLayout) findViewById(R.id.item_layout_guojiyunfei);
	}
	
	private void initData(){
		// The dialog is cancellable, so the user can dismiss it while the request is still
		// pending.
		showLoadingDialog();
		// The product URL comes from the launching Intent's "url" extra.
		String url=getIntent().getStringExtra("url");
		NetWorkBusiness.getInstance().getItemDetail(url, new NetWorkBusiness.NetWorkCallBackInterface() {
			
			@Override
			public void successCallBack(String json) {
				Log.i("jsb", "successCallBack = "+json);
				hideLoadingDialog();
				init(json);
			}
			
			@Override
			public void failedCallBack(String msg) {
				hideLoadingDialog();
				Toast.makeText(DetailActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void init(String json){
		
		// Caches images in memory and on disk and decodes as RGB_565, two bytes per pixel instead
		// of four.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		
		mItemDetailModel=GsonUtil.parseJsonWithGson(json, ItemDetailModel.class);
		modelList=mItemDetailModel.getProps();
		
		
		
		//初始化显示商品属性选择布局
		HashMap<String,String> map=mItemDetailModel.getPrice_json();
		StringBuffer sb=new StringBuffer();
		sb.append("请选择 ");
		// Adds one TypeView per property group and builds a prompt from the keys; with keys color
		// and size the label reads "请选择 color size " with a trailing space, which the selection
		// callback later trims key by key.
		for (TypeModel typeModel : modelList) {
			TypeView typeView=new TypeView(typeModel,map,DetailActivity.this);
			typeView.setSelectedChangeInterface(mSelectedChangeInterface);
			item_typecontent_layout.addView(typeView);
			sb.append(typeModel.getKey()+" ");
		}
		// A one-pixel gray divider with a 15-pixel top margin is added below the groups, but only
		// when there is at least one group.
		if(modelList.size()>0){
			View v=new View(this);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			params.setMargins(0, 15, 0, 0);
			v.setLayoutParams(params);
			v.setBackgroundColor(getResources().getColor(R.color.typeview_textcolor_gray));
			item_typecontent_layout.addView(v);
		}
		item_choice_type_tv.setText(sb.toString());
		
		ImageLoader.getInstance().displayImage(mItemDetailModel.getImage(), imageView,options);
		item_title_tv.setText(mItemDetailModel.getTitle());
		String price;
		// The promotional price wins unless it is empty or the literal "false"; for example
		// "false" with a current price of 99 shows "￥:99".
		if(TextUtils.isEmpty(mItemDetailModel.getPrice_promotion()) || "false".equals(mItemDetailModel.getPrice_promotion())){
			price=mItemDetailModel.getCurrentPrice();
		}else{
			price=mItemDetailModel.getPrice_promotion();
		}
		// The "￥:" prefix added here is stripped again in addToBuyCar before posting.
		goods_price_tv.setText("￥:"+price);
		international_shipping_tv.setText("￥:"+mItemDetailModel.getShipping_fee());
		seller_tv.setText(mItemDetailModel.getSeller());
	}
	
	private TypeView.SelectedChangeInterface mSelectedChangeInterface=new TypeView.SelectedChangeInterface() {
		
		@Override
		public void selectedChangedCallBack(TypeModel typeModel) {
			String tips=item_choice_type_tv.getText().toString();
			String json=typeModel.getPriceJson();
			// A non-empty price string from the chosen option replaces the price label as it is,
			// without the "￥:" prefix.
			if(!TextUtils.isEmpty(typeModel.getPriceJson())){
				goods_price_tv.setText(json);
			}
			
			//更新modelList
			for (TypeModel model : modelList) {
				// The choice is copied onto the group in modelList with the same key, because
				// updatePrice and addToBuyCar check isSelected on these entries.
				if(model.getKey().equals(typeModel.getKey())){
					model.setSelected(true);
					model.setSelectContent(typeModel.getSelectContent());
				}
			}
			
			// While the prompt still reads "请选择", each first choice removes its key: with keys
			// color and size, choosing color turns "请选择 color size " into "请选择 size ", then
			// choosing size leaves an empty remainder, so the label switches to "已选择:" followed by
			// each group's chosen value.
			if(tips.contains("请选择")){
				tips=tips.replace(" "+typeModel.getKey(), "");
				String temp=tips.replace("请选择 ", "");
				if(TextUtils.isEmpty(temp)){
					StringBuffer sb=new StringBuffer();
					sb.append("已选择:");
					for (TypeModel _typeModel : modelList) {
						sb.append(_typeModel.getSelectContent()+" ");
					}
					item_choice_type_tv.setText(sb.toString());
					
				}else{
					item_choice_type_tv.setText(tips);
				}
			}else{
				//更新显示
				StringBuffer sb=new StringBuffer();
				// Once every group has a choice, any later change rebuilds the whole "已选择:" list
				// from modelList.
				sb.append("已选择:");
				for (TypeModel _typeModel : modelList) {
					sb.append(_typeModel.getSelectContent()+" ");
				}
				item_choice_type_tv.setText(sb.toString());
			}
		}
	};
	
	
	private void initListener() {
		item_delete_iv.setOnClickListener(mListener);
		update_price_tv.setOnClickListener(mListener);
		imageView.setOnClickListener(mListener);
		sub_tv.setOnClickListener(mListener);
		add_tv.setOnClickListener(mListener);
		item_confirm_btn.setOnClickListener(mListener);
		item_layout_guojiyunfei.setOnClickListener(mListener);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Shows the price, fee and tips returned by UpdatePriceActivity verbatim; requestCode is
		// not compared, so any OK result carrying data is applied.
		if(resultCode==RESULT_OK && data!=null){
			String price=data.getStringExtra("price");
			String fee=data.getStringExtra("fee");
			String tips=data.getStringExtra("tips");
			goods_price_tv.setText(price);
			international_shipping_tv.setText(fee);
			item_choice_type_tv.setText(tips);
		}
	}
	
	private void showLoadingDialog(){
		if(hud==null){
			hud = KProgressHUD.create(this)
							    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
							    .setCancellable(true)
							    .setAnimationSpeed(2)
							    .setDimAmount(0.5f);
		}
		// The isShowing check keeps a second call from showing the same dialog again.
		if(!hud.isShowing()){
			hud.show();
		}
	}
	
	private void hideLoadingDialog(){
		if(hud!=null && hud.isShowing()){
			hud.dismiss();
		}
	}
	
	private void updatePrice() {
		// Before loading finishes this does nothing; afterwards every group must be selected, so
		// an item with no groups passes straight through.
		if(modelList!=null){
			boolean isAdd=true;
			for (TypeModel typeModel : modelList) {
				if(!typeModel.isSelected()){
					isAdd=false;
					break;
				}
			}
			
			if(!isAdd){
				Toast.makeText(DetailActivity.this, "请先选择商品属性", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent=new Intent(DetailActivity.this,UpdatePriceActivity.class);
			intent.putExtra("price", goods_price_tv.getText().toString());
			intent.putExtra("fee", international_shipping_tv.getText().toString());
			intent.putExtra("tips", item_choice_type_tv.getText().toString());
			// Request code 1; the edited values come back through onActivityResult.
			startActivityForResult(intent, 1);
		}
	}

	private void addToBuyCar() {
		if(modelList!=null){
			boolean isAdd=true;
			for (TypeModel typeModel : modelList) {
				if(!typeModel.isSelected()){
					isAdd=false;
					break;
				}
			}
			
			if(!isAdd){
				Toast.makeText(DetailActivity.this, "请先选择商品属性", Toast.LENGTH_SHORT).show();
				return;
			}
			// Strips the display prefixes so the server gets bare values: "￥:99" becomes "99" and
			// "已选择:red L " becomes "red L ".
			String price=goods_price_tv.getText().toString().replace("￥:", "");
			String fee=international_shipping_tv.getText().toString().replace("￥:", "");
			String remark=item_choice_type_tv.getText().toString().replace("已选择:", "");
			MyAsnycTask myAsnycTask=new MyAsnycTask();
			myAsnycTask.setOther(price, fee, remark);
			// The quantity label text is the task's only parameter and becomes productNum.
			myAsnycTask.execute(num_tv.getText().toString());
		}
	}
	
	/**
	 * Posts one cart entry off the main thread; setOther must be called before execute because
	 * doInBackground reads price, fee and remark from these fields.
	 */
	class MyAsnycTask extends AsyncTask<String, Object, String>{

		String price,fee,remark;
	
		public void setOther(String pPrice,String pFee,String pRemark){
			price=pPrice;
			fee=pFee;
			remark=pRemark;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog();
		}

		@Override
		protected String doInBackground(String... pParams) {
			// Stays null when HttpUtils.post throws IOException, which onPostExecute reports as a
			// failed add.
			String result=null;
			try {
				String proNum=pParams[0];
				Log.i("jsb", "proNum = "+proNum+";price = "+price+";fee = "+fee+";remark = "+remark);
				// 设置需要上传的数据
		        List<NameValuePair> list = new ArrayList<NameValuePair>();
				NameValuePair productNameValuePair=new BasicNameValuePair("productName", mItemDetailModel.getTitle());
				NameValuePair productUrlValuePair=new BasicNameValuePair("productUrl", mItemDetailModel.getUrl());//商品地址
				NameValuePair productPriceValuePair=new BasicNameValuePair("productPrice", price);//商品价格
				NameValuePair productNumValuePair=new BasicNameValuePair("productNum", proNum);//商品数量
				NameValuePair productRemarkValuePair=new BasicNameValuePair("productRemark", remark);//备注
				NameValuePair productSendPriceValuePair=new BasicNameValuePair("productSendPrice", fee);//商品运费
				NameValuePair imageValuePair=new BasicNameValuePair("image", mItemDetailModel.getImage());//商品图片
				NameValuePair sellerValuePair=new BasicNameValuePair("seller", mItemDetailModel.getSeller());//卖家名称
				
				// The signed-in user from MyApplication supplies the username and email pairs of
				// the form.
				LoginInfo info=MyApplication.getInstance().getLoginInfo();
				//easybuycn_userEmail easybuycn_username
				NameValuePair userNameValuePair=new BasicNameValuePair("easybuycn_username", info.getUserName());
				Log.i("jsb", "userName = "+info.getUserName());
				NameValuePair userEmailValuePair=new BasicNameValuePair("easybuycn_userEmail", info.getUserEmail());
				list.add(productNameValuePair);
				list.add(productUrlValuePair);
				list.add(productPriceValuePair);
				list.add(productNumValuePair);
				list.add(productRemarkValuePair);
				list.add(productSendPriceValuePair);
				list.add(imageValuePair);
				list.add(sellerValuePair);
				list.add(userNameValuePair);
				list.add(userEmailValuePair);
				// Sends the ten name/value pairs in the order added and keeps the response body as
				// the result.
				result=HttpUtils.post("http://www.shop.example/Item/step3.shtml", list);
				Log.i("jsb", "result = "+result);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			hideLoadingDialog();
			// Only a null result counts as failure; any non-null body is treated as success and
			// returned to the caller under "count".
			if(result==null){  //请求失败
				Toast.makeText(DetailActivity.this, "添加购物车失败，请重试", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent=new Intent();
			intent.putExtra("count", result);
			setResult(RESULT_OK, intent);
			finish();
			Toast.makeText(DetailActivity.this, "已添加到购物车", Toast.LENGTH_SHORT).show();
		}
	}
	
}

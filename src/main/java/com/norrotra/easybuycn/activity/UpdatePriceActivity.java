/*
 * Edits a price and an international fee. The launching intent supplies "price", "fee" and "tips",
 * and the fields show price and fee without their "￥:" prefix. Confirm returns both re-prefixed,
 * with the unchanged tips, as a RESULT_OK result, so the caller can put the strings straight back
 * on screen.
 */
package com.norrotra.easybuycn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norrotra.easybuycn.R;
import com.norrotra.easybuycn.toolutils.StringUtil;

/**
 * 改价：修改商品价格和国际运费
 */
public class UpdatePriceActivity extends Activity {

	private EditText price_et, fee_et;
	private String tips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_price);
		price_et = (EditText) findViewById(R.id.update_price_et);
		fee_et = (EditText) findViewById(R.id.update_fee_et);
		tips = getIntent().getStringExtra("tips");
		((TextView) findViewById(R.id.update_price_tips)).setText(tips);
		// Only the prefix is removed, so a value that never had it, e.g. "409.00", shows as is.
		price_et.setText(getIntent().getStringExtra("price").replace("￥:", ""));
		fee_et.setText(getIntent().getStringExtra("fee").replace("￥:", ""));
		findViewById(R.id.update_price_confirm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A field holding only a space counts as empty and is refused with the toast.
				if (StringUtil.isEmpty(price_et) || StringUtil.isEmpty(fee_et)) {
					Toast.makeText(UpdatePriceActivity.this, "请输入价格和运费", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent();
				// Trimmed input gets the prefix back, so "380" returns as "￥:380".
				intent.putExtra("price", "￥:" + price_et.getText().toString().trim());
				intent.putExtra("fee", "￥:" + fee_et.getText().toString().trim());
				intent.putExtra("tips", tips);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}

/*
 * Builds a vertical block for one option group: a heading from the model key, then one clickable
 * text chip per value, laid out in horizontal rows. Values are sorted by text length, and each
 * length group gets its own rows with a fixed capacity, from five short values to one long value
 * per row. Clicking a chip highlights it and greys the rest. It then writes the selected text and
 * the matching price string from the sku-keyed map into the shared TypeModel and passes that model
 * to the SelectedChangeInterface, which must be set before the first tap.
 */
package com.norrotra.easybuycn.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrotra.easybuycn.R;
import com.norrotra.easybuycn.model.ItemDetailModel;
import com.norrotra.easybuycn.model.TypeModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class TypeView extends LinearLayout {

	/**
	 * Shared by every chip. A chip's tag is its sku id, which serves as the key into priceMap and
	 * as the way the other chips are told apart from the clicked one.
	 */
	private OnClickListener mClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			TextView _TextView = ((TextView) v);
			_TextView.setTextColor(getResources().getColor(R.color.white));
			_TextView.setBackgroundResource(R.drawable.typeview_bg_press);
			mTypeModel.setSelected(true);
			mTypeModel.setSelectContent(_TextView.getText().toString());
			if (priceMap != null) {
				// An sku id missing from the map stores a null price string on the model.
				mTypeModel.setPriceJson(priceMap.get(v.getTag()));
			}
			mSelectedChangeInterface.selectedChangedCallBack(mTypeModel);
			for (TextView _TextViewTemp : mList) {
				if (_TextViewTemp.getTag() != v.getTag()) {
					_TextViewTemp.setTextColor(getResources().getColor(
							R.color.typeview_textcolor_gray));
					_TextViewTemp
							.setBackgroundResource(R.drawable.typeview_bg_n);
				}
			}
		}
	};

	private TypeModel mTypeModel;
	private List<TextView> mList;
	private SelectedChangeInterface mSelectedChangeInterface;
	private HashMap<String, String> priceMap;

	public TypeView(TypeModel typeModel,
			HashMap<String, String> pHashMap, Context context) {
		super(context);
		priceMap = pHashMap;
		this.mTypeModel = typeModel;
		LayoutParams _LayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		setLayoutParams(_LayoutParams);
		setBackgroundColor(getResources().getColor(R.color.white));
		setOrientation(LinearLayout.VERTICAL);

		TextView _TextView = new TextView(context);
		LayoutParams _TextViewParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		_TextViewParams.setMargins(15, 20, 0, 0);
		_TextView.setLayoutParams(_TextViewParams);
		_TextView.setTextColor(getResources().getColor(R.color.text_color));
		_TextView.setTextSize(20.0F);
		_TextView.setText(typeModel.getKey());
		addView(_TextView);

		ArrayList<ItemDetailModel.MyType> list = typeModel.getTypeList();

		// Position of the next chip within the current row, starting at 1; it is compared against
		// the group's capacity after each chip is added.
		int j = 1;
		mList = new ArrayList<>();

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.setMargins(25, 15, 0, 0);
		LinearLayout l = new LinearLayout(context);
		LayoutParams linellayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		l.setLayoutParams(linellayoutParams);
		l.setOrientation(LinearLayout.HORIZONTAL);
		// Sorts the model's list in place by ascending value length, so each length group is
		// contiguous and the group-change check below starts a new row only once per group.
		Collections.sort(list, new SortByVal());

		int lastCountPerRow = 0;

		for (int i = 0; i < list.size(); i++) {
			ItemDetailModel.MyType _Mytype = list.get(i);
			int countPerRow = getCountPerRow(_Mytype);
			// Start a new row when the value length group changes
			if (lastCountPerRow != 0 && lastCountPerRow != countPerRow) {
				addView(l);
				l = new LinearLayout(context);
				l.setLayoutParams(linellayoutParams);
				l.setOrientation(LinearLayout.HORIZONTAL);
				// Reset to 1 because the chip added next is the first one in the fresh row.
				j = 1;
			}

			TextView _TextView1 = new TextView(context);
			_TextView1.setLayoutParams(lp);
			_TextView1.setTextColor(getResources().getColor(
					R.color.typeview_textcolor_gray));
			_TextView1.setBackgroundResource(R.drawable.typeview_bg_n);
			_TextView1.setTextSize(14.0F);
			_TextView1.setText(_Mytype.getVal());
			_TextView1.setTag(_Mytype.getSku_id());
			_TextView1.setOnClickListener(mClickListener);
			mList.add(_TextView1);
			l.addView(_TextView1);

			// Closes the row once it reaches the group's capacity and sets j to 0, which the j++
			// below turns into 1. Example: seven values of length 1 reach j values 1 to 5 and fill
			// a first row, and the last two land in a second row that is added at the end.
			if (_Mytype.getVal().length() < 3) {
				if (j == 5) {
					addView(l);
					l = new LinearLayout(context);
					l.setLayoutParams(linellayoutParams);
					l.setOrientation(LinearLayout.HORIZONTAL);
					j = 0;
				}
			} else if (_Mytype.getVal().length() < 5) {
				if (j == 3) {
					addView(l);
					l = new LinearLayout(context);
					l.setLayoutParams(linellayoutParams);
					l.setOrientation(LinearLayout.HORIZONTAL);
					j = 0;
				}
			} else if (_Mytype.getVal().length() < 10) {
				if (j == 2) {
					addView(l);
					l = new LinearLayout(context);
					l.setLayoutParams(linellayoutParams);
					l.setOrientation(LinearLayout.HORIZONTAL);
					j = 0;
				}
			} else {
				if (j == 1) {
					addView(l);
					l = new LinearLayout(context);
					l.setLayoutParams(linellayoutParams);
					l.setOrientation(LinearLayout.HORIZONTAL);
					j = 0;
				}
			}
			j++;

			lastCountPerRow = countPerRow;
			// Adds the final, partly filled row; if the last chip exactly filled a row, the new
			// row is empty and skipped. An empty list adds only the heading.
			if ((i + 1 == list.size()) && (l.getChildCount() > 0)) {
				addView(l);
			}
		}
	}

	/**
	 * Orders by value length only. Collections.sort is stable, so values of equal length keep
	 * their incoming order.
	 */
	class SortByVal implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			ItemDetailModel.MyType s1 = (ItemDetailModel.MyType) o1;
			ItemDetailModel.MyType s2 = (ItemDetailModel.MyType) o2;
			return s1.getVal().length() > s2.getVal().length() ? 1 : (s1
					.getVal().length() == s2.getVal().length() ? 0 : -1);
		}
	}

	public interface SelectedChangeInterface {
		public void selectedChangedCallBack(TypeModel typeModel);
	}

	public void setSelectedChangeInterface(
			SelectedChangeInterface pSelectedChangeInterface) {
		mSelectedChangeInterface = pSelectedChangeInterface;
	}

	// Number of items per row for a value of this length
	public int getCountPerRow(ItemDetailModel.MyType mytype) {
		// These thresholds match the loop in the constructor: lengths 0 to 2 give 5, 3 to 4 give
		// 3, 5 to 9 give 2, and 10 or more give 1.
		if (mytype.getVal().length() < 3) {
			return 5;
		} else if (mytype.getVal().length() < 5) {
			return 3;
		} else if (mytype.getVal().length() < 10) {
			return 2;
		} else {
			return 1;
		}
	}

}

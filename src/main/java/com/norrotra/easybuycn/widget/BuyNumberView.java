/*
 * Builds in code a full-width white row with the label 购买数量 on the left. Next to it is a bordered
 * box holding a minus sign, a red divider, the count 1, a second red divider and a plus sign. Both
 * constructors run initView, so the view looks the same whether it is created in code or inflated
 * from XML.
 */
package com.norrotra.easybuycn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrotra.easybuycn.R;

/**
 * 自定义购买数量视图
 */
public class BuyNumberView extends LinearLayout {

    public BuyNumberView(Context context) {
        super(context);
        initView();
    }

    public BuyNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        //主体视图尺寸
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        setBackgroundColor(getResources().getColor(R.color.white));
        setOrientation(HORIZONTAL);

        // Vertical centering lines the short label up with the taller number box.
        setGravity(Gravity.CENTER_VERTICAL);

        //标题：购买数量
        LayoutParams textViewparams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // setMargins and the divider width take raw pixels, so the spacing looks smaller on denser
        // screens.
        textViewparams.setMargins(20, 0, 0, 0);
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(textViewparams);
        textView.setText("购买数量");
        textView.setTextColor(getResources().getColor(R.color.text_color));
        addView(textView);

        LinearLayout layout = new LinearLayout(getContext());
        LayoutParams layoutparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 20-pixel top and bottom margins leave space around the box inside the white row.
        layoutparams.setMargins(0, 20, 0, 20);
        layout.setLayoutParams(layoutparams);
        layout.setBackgroundResource(R.drawable.buynumberview_bg);

        //减按钮
        LayoutParams subparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subparams.setMargins(20, 0, 20, 0);
        TextView sub = new TextView(getContext());
        sub.setLayoutParams(subparams);
        sub.setText("-");
        // setTextSize with one argument uses sp units, so the signs are 18sp and the count 22sp.
        sub.setTextSize(18);
        sub.setTextColor(getResources().getColor(R.color.text_color));

        // One LayoutParams object is shared by both dividers, and subparams by both sign views, so
        // editing a shared object changes both views that use it.
        LayoutParams lineparams = new LayoutParams(1, LayoutParams.MATCH_PARENT);
        View line1 = new View(getContext());
        line1.setLayoutParams(lineparams);
        line1.setBackgroundColor(getResources().getColor(R.color.red));

        LayoutParams numparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        numparams.setMargins(30, 0, 30, 0);
        TextView number = new TextView(getContext());
        number.setLayoutParams(numparams);
        number.setText("1");
        number.setTextSize(22F);
        number.setTextColor(getResources().getColor(R.color.text_color));

        View line2 = new View(getContext());
        line2.setLayoutParams(lineparams);
        line2.setBackgroundColor(getResources().getColor(R.color.red));

        TextView add = new TextView(getContext());
        add.setLayoutParams(subparams);
        add.setText("+");
        add.setTextSize(18);
        add.setTextColor(getResources().getColor(R.color.text_color));

        // The order of addView calls sets the left-to-right order in the horizontal box.
        layout.addView(sub);
        layout.addView(line1);
        layout.addView(number);
        layout.addView(line2);
        layout.addView(add);

        addView(layout);
    }
}

/*
 * Draws a progress line split by a percentage label: a thick red segment up to the progress point,
 * the text right after it, and a thin gray segment for the rest. The setters only store values and
 * invalidate, and onDraw derives every position from them.
 */
package com.norrotra.easybuycn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.norrotra.easybuycn.R;

/**
 * 带百分比数字的进度条：已完成部分、百分比、未完成部分
 */
public class NumberProgressBar extends View {

    private int mMax = 100;
    private int mProgress = 0;
    private Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mReachedPaint.setColor(getResources().getColor(R.color.red));
        mReachedPaint.setStrokeWidth(3 * density);
        mUnreachedPaint.setColor(getResources().getColor(R.color.typeview_textcolor_gray));
        mUnreachedPaint.setStrokeWidth(1.5f * density);
        mTextPaint.setColor(getResources().getColor(R.color.red));
        mTextPaint.setTextSize(12 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the text's line height plus vertical padding, passed through resolveSize so an
        // exact or smaller parent limit wins. Width is whatever the parent offers.
        int height = (int) (mTextPaint.descent() - mTextPaint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer percent, truncated: 37 of 120 gives 3700 / 120 = 30%.
        String text = mProgress * 100 / mMax + "%";
        float textWidth = mTextPaint.measureText(text);
        float gap = textWidth / 4;
        // The bar length leaves room for the text and a quarter-text-width gap on each side. For
        // example, with width 500, no padding and 40 px of text, the gap is 10 and the bar is 440,
        // so 50 of 100 ends the red line at 220.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - 2 * gap;
        float centerY = getHeight() / 2f;
        float reachedEnd = getPaddingLeft() + width * mProgress / mMax;
        canvas.drawLine(getPaddingLeft(), centerY, reachedEnd, centerY, mReachedPaint);
        canvas.drawText(text, reachedEnd + gap, centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        canvas.drawLine(reachedEnd + textWidth + 2 * gap, centerY, getWidth() - getPaddingRight(), centerY, mUnreachedPaint);
    }

    public void setMax(int max) {
        // Zero or negative values are ignored, which keeps onDraw's divisions away from zero.
        if (max > 0) {
            mMax = max;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }
}

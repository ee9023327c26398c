/*
 * Callback reporting a progress value as current out of total.
 */
package com.norrotra.easybuycn.widget;

public interface OnProgressBarListener
{public void onProgressChange(int current,int total);}

/*
 * Base layout for native ad views. Each constructor stores the context, caches the display density
 * and sets the click zone to 1. Subclasses build their layout in initViews and bind an ad object
 * in populateAd.
 */
package com.calldorado.android.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class AbstractNativeAd extends RelativeLayout {

	protected int clickZone;
	/**
	 * Scale from dp to pixels; for example, 2.0 turns 16 dp into 32 px.
	 */
	protected float density;
	protected Context context;

	public AbstractNativeAd(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		density = getResources().getDisplayMetrics().density;

		clickZone = 1;
	}

	public AbstractNativeAd(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		density = getResources().getDisplayMetrics().density;

		clickZone = 1;
	}

	public AbstractNativeAd(Context context) {
		super(context);
		this.context = context;
		density = getResources().getDisplayMetrics().density;

		clickZone = 1;
	}

	public void setClickZone(int clickZone) {
		this.clickZone = clickZone;
	}
	
	public abstract void initViews(int layoutId);
	public abstract void populateAd(Object ad);
}

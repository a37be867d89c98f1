/*
 * Stand-in for the AdMob banner view (the ad service is not rebuilt): it takes its unit id and
 * size, and a loaded request makes it show a plain grey box of the banner's size until it is
 * destroyed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
	private String adUnitId;
	private AdSize adSize;
	private AdRequest request;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	public void loadAd(AdRequest request) {
		this.request = request;
		setBackgroundColor(Color.GRAY);
		requestLayout();
	}

	public void destroy() {
		request = null;
		setBackgroundColor(Color.TRANSPARENT);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		if (request == null || adSize == null) {
			setMeasuredDimension(0, 0);
		} else {
			setMeasuredDimension((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density));
		}
	}
}

// Stand-in for AdMob's AdView, with no ad network behind it: an empty banner, the width of its
// parent and 50 dp high, that logs each ad it is asked to load.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private static final int BANNER_HEIGHT_DP = 50;

	private String mAdUnitId;

	public AdView(final Context pContext) {
		super(pContext);
	}

	public void setAdUnitId(final String pAdUnitId) {
		this.mAdUnitId = pAdUnitId;
	}

	/** Every banner here is a smart banner: see onMeasure. */
	public void setAdSize(final AdSize pAdSize) {
	}

	public void loadAd(final AdRequest pAdRequest) {
		Log.i("Ads", "loadAd " + this.mAdUnitId + " childDirected=" + pAdRequest.mTagForChildDirectedTreatment);
	}

	@Override
	protected void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		this.setMeasuredDimension(MeasureSpec.getSize(pWidthMeasureSpec), (int) (BANNER_HEIGHT_DP * this.getResources().getDisplayMetrics().density));
	}
}

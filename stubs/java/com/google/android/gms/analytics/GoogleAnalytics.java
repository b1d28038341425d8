// Stand-in for Google Analytics, with no server behind it: trackers log their hits, and the
// activity reports are logged too.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
	static final String TAG = "Analytics";

	private final Context mContext;

	private GoogleAnalytics(final Context pContext) {
		this.mContext = pContext;
	}

	public static GoogleAnalytics getInstance(final Context pContext) {
		return new GoogleAnalytics(pContext.getApplicationContext());
	}

	/** A tracker with the settings of the given XML resource. */
	public Tracker newTracker(final int pConfigResId) {
		return new Tracker(this.mContext.getResources().getXml(pConfigResId));
	}

	public void reportActivityStart(final Activity pActivity) {
		Log.i(TAG, "activity start " + pActivity.getClass().getName());
	}

	public void reportActivityStop(final Activity pActivity) {
		Log.i(TAG, "activity stop " + pActivity.getClass().getName());
	}
}

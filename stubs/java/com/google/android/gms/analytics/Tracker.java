// Stand-in for Google Analytics' Tracker: reads its tracking id from its settings and logs each hit.
package com.google.android.gms.analytics;

import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Tracker {
	private String mTrackingId;

	Tracker(final XmlResourceParser pConfig) {
		try {
			while(pConfig.next() != XmlPullParser.END_DOCUMENT) {
				if(pConfig.getEventType() == XmlPullParser.START_TAG && "ga_trackingId".equals(pConfig.getAttributeValue(null, "name"))) {
					this.mTrackingId = pConfig.nextText();
				}
			}
		} catch(final XmlPullParserException | IOException e) {
			throw new IllegalArgumentException("Bad tracker settings", e);
		} finally {
			pConfig.close();
		}
	}

	public void send(final Map<String, String> pHit) {
		// Only logs the hit, where the real tracker queues it for dispatch to Analytics.
		Log.i(GoogleAnalytics.TAG, this.mTrackingId + " " + pHit);
	}
}

// Stand-in for Google Analytics' HitBuilders: an event hit's fields, in the order they were set.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {
	public static class EventBuilder {
		private final Map<String, String> mHit = new LinkedHashMap<String, String>();

		public EventBuilder() {
			// Keys here are plain names, unlike the real builder's protocol keys such as &t and
			// &ec.
			this.mHit.put("hit", "event");
		}

		public EventBuilder setCategory(final String pCategory) {
			this.mHit.put("category", pCategory);
			return this;
		}

		public EventBuilder setAction(final String pAction) {
			this.mHit.put("action", pAction);
			return this;
		}

		public EventBuilder setLabel(final String pLabel) {
			this.mHit.put("label", pLabel);
			return this;
		}

		public EventBuilder setValue(final long pValue) {
			this.mHit.put("value", String.valueOf(pValue));
			return this;
		}

		public Map<String, String> build() {
			return new LinkedHashMap<String, String>(this.mHit);
		}
	}
}

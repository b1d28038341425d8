// Stand-in for AdMob's AdRequest, with no ad network behind it.
package com.google.android.gms.ads;

public class AdRequest {
	final boolean mTagForChildDirectedTreatment;

	private AdRequest(final boolean pTagForChildDirectedTreatment) {
		this.mTagForChildDirectedTreatment = pTagForChildDirectedTreatment;
	}

	public static class Builder {
		private boolean mTagForChildDirectedTreatment;

		public Builder tagForChildDirectedTreatment(final boolean pTagForChildDirectedTreatment) {
			this.mTagForChildDirectedTreatment = pTagForChildDirectedTreatment;
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this.mTagForChildDirectedTreatment);
		}
	}
}

// Stand-in for AdMob's AdSize: a smart banner spans the width of the screen.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}

// Stand-in for AndEngine's Color: red, green and blue from 0 to 1.
package org.andengine.util.color;

public class Color {
	public static final Color WHITE = new Color(1, 1, 1);
	public static final Color BLACK = new Color(0, 0, 0);

	private final float mRed;
	private final float mGreen;
	private final float mBlue;

	public Color(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	public float getRed() {
		return this.mRed;
	}

	public float getGreen() {
		return this.mGreen;
	}

	public float getBlue() {
		return this.mBlue;
	}

	/**
	 * Alpha is always opaque here, while AndEngine's Color keeps an alpha value and packs that.
	 */
	public int getARGBPackedInt() {
		return 0xFF000000 | (int) (this.mRed * 255) << 16 | (int) (this.mGreen * 255) << 8 | (int) (this.mBlue * 255);
	}
}

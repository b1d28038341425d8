// Stand-in for AndEngine's Font, without a renderer: the typeface and its size, giving a fixed
// advance per character and a line height.
package org.andengine.opengl.font;

import android.graphics.Typeface;

public class Font {
	private final Typeface mTypeface;
	private final float mSize;

	public Font(final Typeface pTypeface, final float pSize) {
		this.mTypeface = pTypeface;
		this.mSize = pSize;
	}

	/** There is no texture to upload the glyphs to without a renderer. */
	public void load() {
	}

	public float getAdvance() {
		return this.mSize * 0.6f;
	}

	public float getLineHeight() {
		return this.mSize * 1.2f;
	}
}

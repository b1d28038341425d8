// Stand-in for AndEngine's FontFactory: opens a TTF font asset.
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import org.andengine.opengl.texture.Texture;

public class FontFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		FontFactory.sAssetBasePath = pAssetBasePath;
	}

	/**
	 * The texture, anti-aliasing and colour are ignored, though AndEngine's Font draws its glyphs
	 * with them.
	 */
	public static Font createFromAsset(final FontManager pFontManager, final Texture pTexture, final AssetManager pAssetManager, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor) {
		return new Font(Typeface.createFromAsset(pAssetManager, FontFactory.sAssetBasePath + pAssetPath), pSize);
	}
}

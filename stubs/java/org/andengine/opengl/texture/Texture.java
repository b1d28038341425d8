// Stand-in for AndEngine's Texture; without a renderer there is nothing to upload.
package org.andengine.opengl.texture;

public class Texture {
	public void load() {
	}
}

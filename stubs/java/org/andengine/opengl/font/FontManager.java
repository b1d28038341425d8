// Stand-in for AndEngine's FontManager; without a renderer there are no font textures to manage.
package org.andengine.opengl.font;

public class FontManager {
}

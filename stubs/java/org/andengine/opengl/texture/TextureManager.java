// Stand-in for AndEngine's TextureManager; without a renderer there are no textures to manage.
package org.andengine.opengl.texture;

public class TextureManager {
}

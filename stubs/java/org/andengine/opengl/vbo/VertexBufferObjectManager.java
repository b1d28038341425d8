// Stand-in for AndEngine's VertexBufferObjectManager; without a renderer there are no buffers.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}

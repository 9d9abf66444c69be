// Stand-in for AndEngine's org.andengine.opengl.vbo.VertexBufferObjectManager: the type only; nothing
// is drawn through vertex buffers here.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}

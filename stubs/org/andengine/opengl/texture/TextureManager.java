// Stand-in for AndEngine's org.andengine.opengl.texture.TextureManager: the type only (textures here
// are Bitmaps held by their BitmapTextureAtlas).
package org.andengine.opengl.texture;

public class TextureManager {
}

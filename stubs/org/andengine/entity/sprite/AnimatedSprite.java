// Stand-in for AndEngine's org.andengine.entity.sprite.AnimatedSprite: the type only (the project's
// IButtonAnimatedSprite names it); it draws as a plain Sprite.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends Sprite {
    /**
     * AndEngine's AnimatedSprite takes an ITiledTextureRegion, whereas this one takes any region.
     */
    public AnimatedSprite(float pX, float pY, ITextureRegion pTextureRegion,
                          VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
    }
}

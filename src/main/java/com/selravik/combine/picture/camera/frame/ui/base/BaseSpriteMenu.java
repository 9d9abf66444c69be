package com.selravik.combine.picture.camera.frame.ui.base;

import com.selravik.combine.picture.camera.frame.ui.interfaces.IButtonSprite;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

// SKELETON
public class BaseSpriteMenu extends Sprite {
    public BaseSpriteMenu(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion,
                          VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
    }
    public void setmIButtonSprite(IButtonSprite mIButtonSprite) { }
}

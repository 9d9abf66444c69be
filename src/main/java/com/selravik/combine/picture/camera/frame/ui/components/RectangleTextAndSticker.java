package com.selravik.combine.picture.camera.frame.ui.components;

import android.graphics.Bitmap;

import com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivity;
import com.selravik.combine.picture.camera.frame.ui.interfaces.OnBaseObjectMainActivity;
import com.selravik.combine.picture.camera.frame.ui.interfaces.OnSetSpriteForTools;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

// SKELETON
public class RectangleTextAndSticker extends RectangleBaseClipping implements OnBaseObjectMainActivity {
    public RectangleTextAndSticker(PhotoEditorActivity photoEditorActivity, float pX, float pY, float pWidth, float pHeight,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
    }
    public void setOnSetSpriteForTools(OnSetSpriteForTools onSetSpriteForTools) { }
    @Override
    public void onLoadResource() { }
    @Override
    public void onAttach() { }
    public void resizeRectangleContent(Sprite reference, boolean isReload) { }
    public void removeAllItem() { }
    public void hideRectangBorderAndButtonDeleted() { }
    public void addItem(Bitmap bitmap, int type, int alpha) { }
}

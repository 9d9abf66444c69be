package com.selravik.combine.picture.camera.frame.ui.components;

import com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivity;
import com.selravik.combine.picture.camera.frame.ui.interfaces.OnLoadImageFromURL;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

// SKELETON
public class RectangleFilter extends RectangleBaseClipping {
    public RectangleFilter(PhotoEditorActivity photoEditorActivity, float pX, float pY, float pWidth, float pHeight,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
    }
    public void setListFilter(ListFilter listFilter) { }
    public void resizeRectangleFilter(Sprite reference) { }
    public void load(String url, OnLoadImageFromURL onLoadImageFromURL) { }
    public int getAlphaCurrent() { return 0; }
    public void setAlphaCurrent(int alphaCurrent) { }
    public void updateAlpha(int progress) { }
    public Sprite getPhotoCurrent() { return null; }
    public void filterOriginal() { }
    public void filterApply() { }
    public void filterCancel() { }
}

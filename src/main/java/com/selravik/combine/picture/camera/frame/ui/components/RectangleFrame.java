package com.selravik.combine.picture.camera.frame.ui.components;

import android.net.Uri;

import base.libs.myinterface.IClose;

import com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivity;
import com.selravik.combine.picture.camera.frame.ui.interfaces.OnLoadImageFromURL;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

// SKELETON
public class RectangleFrame extends RectangleBaseClipping {
    public RectangleFrame(PhotoEditorActivity photoEditorActivity, float pX, float pY, float pWidth, float pHeight,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
    }
    public void setHeightLayoutBottom(int heightLayoutBottom) { }
    public void downloadFrameFromURL(String url, OnLoadImageFromURL onLoadImageFromURL) { }
    public void loadFrameFromPathFile(Uri uri, IClose onDone, boolean isShowLoading) { }
    public Sprite getFrame() { return null; }
}

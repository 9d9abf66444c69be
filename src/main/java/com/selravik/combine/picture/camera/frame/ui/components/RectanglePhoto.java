package com.selravik.combine.picture.camera.frame.ui.components;

import android.graphics.Bitmap;
import android.net.Uri;

import base.libs.myinterface.IClose;

import com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivity;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

// SKELETON
public class RectanglePhoto extends RectangleBaseClipping {
    public RectanglePhoto(PhotoEditorActivity photoEditorActivity, ManagerRectanglePhoto managerRectanglePhoto,
                          ITextureRegion btnAddITR, float pX, float pY, float pWidth, float pHeight,
                          VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
    }
    public void resizeRectanglePhoto(float pX, float pY, float pWidth, float pHeight) { }
    public void reLoad(Uri uri, IClose onDone, boolean isShowLoading) { }
    public void reLoad(Uri uri) { }
    public void resizeMask() { }
    public void hideMask() { }
    public void showMask() { }
    public void autoResizePhotoFollowParent() { }
    public void onDestroy() { }
    public Bitmap getBitmap() { return null; }
    public int getWidthScaledPhoto() { return 0; }
    public int getHeightScalePhoto() { return 0; }
    public Sprite getPhoto() { return null; }
    public void rotate90() { }
}

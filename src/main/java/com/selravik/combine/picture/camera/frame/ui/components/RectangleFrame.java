/*
 * Loads a frame image through Glide, from a web URL or from a local Uri as a string, and shows it
 * as a sprite at this rectangle's top-left. The sprite is as wide as the rectangle and no taller
 * than the screen minus the bottom bar. downloadFrameFromURL uses a callback load on the main
 * thread and a blocking load elsewhere; both paths end in setFrame, which builds the texture,
 * swaps the sprite and frees the old atlas. loadFrameFromPathFile adds an optional loading
 * indicator and a done callback. setHeightLayoutBottom should run before the first load, since
 * heightLayoutBottom starts at 0.
 */
package com.selravik.combine.picture.camera.frame.ui.components;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;

import base.libs.andengine.ConfigScreen;
import base.libs.myinterface.IClose;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivity;
import com.selravik.combine.picture.camera.frame.ui.interfaces.OnLoadImageFromURL;

import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * The editor's main rectangle, and the frame layer inside it that shows one frame (or collage
 * layout) image. The frame sprite is no touch area, so touches reach the photos under it.
 */
public class RectangleFrame extends RectangleBaseClipping {

    private static final String TAG = "RectangleFrame";
    private PhotoEditorActivity photoEditorActivity;
    private Sprite frame;
    /**
     * Texture of the current frame; it is unloaded when a new frame replaces it.
     */
    private BitmapTextureAtlas atlasFrame;
    /**
     * Pixels kept free at the bottom of the screen; 0 until setHeightLayoutBottom is called.
     */
    private int heightLayoutBottom;

    public RectangleFrame(PhotoEditorActivity photoEditorActivity, float pX, float pY, float pWidth, float pHeight,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
        this.photoEditorActivity = photoEditorActivity;
    }

    /**
     * A frame is never taller than the screen above the bottom bar.
     */
    public void setHeightLayoutBottom(int heightLayoutBottom) {
        this.heightLayoutBottom = heightLayoutBottom;
    }

    public void loadFrameFromPathFile(Uri uri, final IClose onDone, final boolean isShowLoading) {
        if (isShowLoading) {
            UtilLib.getInstance().showLoading(photoEditorActivity);
        }
        // A local Uri goes down the same Glide path as a URL, with its string form as the address.
        downloadFrameFromURL(uri.toString(), new OnLoadImageFromURL() {
            @Override
            public void onCompleted(Bitmap mBitmap) {
                if (isShowLoading) {
                    UtilLib.getInstance().hideLoading();
                }
                // onDone runs only on success; on failure the indicator is hidden and onDone is
                // not called.
                onDone.onClose();
            }

            @Override
            public void onFail() {
                if (isShowLoading) {
                    UtilLib.getInstance().hideLoading();
                }
            }
        });
    }

    /**
     * Also loads local files (loadFrameFromPathFile). On the main thread Glide loads in the
     * background and answers there; on a worker thread (the editor's scene set-up) this waits for
     * the image. The listener may be null.
     */
    public void downloadFrameFromURL(final String url, final OnLoadImageFromURL listener) {
        // Glide's blocking get cannot be used on the main thread, so that thread takes the
        // callback path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // SIZE_ORIGINAL asks Glide for the image at full size, not scaled to fit a view.
            Glide.with(photoEditorActivity).load(url).asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
                    setFrame(bitmap, listener);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    L.e(TAG, "load frame failed " + url);
                    if (listener != null) {
                        listener.onFail();
                    }
                }
            });
        } else {
            try {
                // Blocks this thread until the image is ready; a load failure or an interruption
                // arrives as an exception and goes to onFail.
                setFrame(Glide.with(photoEditorActivity).load(url).asBitmap()
                        .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get(), listener);
            } catch (Exception e) {
                L.e(TAG, "load frame failed " + url + " " + e);
                if (listener != null) {
                    listener.onFail();
                }
            }
        }
    }

    /**
     * Replaces the frame sprite: as wide as this rectangle with the image's aspect, shrunk when
     * taller than the screen above the bottom bar.
     */
    private void setFrame(final Bitmap bitmap, OnLoadImageFromURL listener) {
        float width = getWidth();
        // Keeps the image's aspect: a width of 1080 and a 500x1000 image give a height of 2160.
        float height = width * bitmap.getHeight() / bitmap.getWidth();
        float maxHeight = ConfigScreen.SCREENHEIGHT - heightLayoutBottom;
        // With a 1920 screen and a 200 bar, maxHeight is 1720, so a height of 2160 shrinks to 1720
        // and the width to 1080 * 1720 / 2160 = 860.
        if (height > maxHeight) {
            width = width * maxHeight / height;
            height = maxHeight;
        }
        BitmapTextureAtlas atlas = new BitmapTextureAtlas(photoEditorActivity.getTextureManager(),
                bitmap.getWidth(), bitmap.getHeight());
        ITextureRegion region = createRegion(atlas, bitmap);
        Sprite newFrame = new Sprite(0, 0, width, height, region, photoEditorActivity.getVertexBufferObjectManager());
        // The new texture is loaded before the old one is freed, so a frame stays available until
        // the swap.
        if (frame != null) {
            frame.detachSelf();
            atlasFrame.unload();
        }
        // Attached last, so the frame draws above the children attached before it.
        attachChild(newFrame);
        frame = newFrame;
        atlasFrame = atlas;
        if (listener != null) {
            // The listener gets the source bitmap, not the texture copy.
            listener.onCompleted(bitmap);
        }
    }

    public Sprite getFrame() {
        return frame;
    }
}

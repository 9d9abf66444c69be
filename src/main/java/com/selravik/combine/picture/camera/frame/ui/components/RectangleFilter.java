/*
 * Manages the filter layer over the photo and its two states, the overlay shown now and the last
 * applied one. load fetches an image with Glide, wraps it in a texture and hands it to show, which
 * detaches the old overlay and frees its texture. filterApply copies the current overlay, its
 * atlas and its alpha into the applied slot, and filterCancel shows them again. Both slots can
 * hold the same sprite, so each unload first checks identity. setListFilter must run before load
 * or filterCancel, because both call listFilter.
 */
package com.selravik.combine.picture.camera.frame.ui.components;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.selravik.combine.picture.camera.frame.AppConst;
import com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivity;
import com.selravik.combine.picture.camera.frame.ui.interfaces.OnLoadImageFromURL;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import mylibsutil.util.L;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * The filter layer over the photo: the filter image stretched over the photo's area, blended by
 * its alpha (the strength, 0-100). Apply keeps the current filter and strength, cancel goes back
 * to the last applied ones.
 */
public class RectangleFilter extends RectangleBaseClipping {
    private static final String TAG = "RectangleFilter";

    private PhotoEditorActivity photoEditorActivity;
    private ListFilter listFilter;
    /**
     * The overlay shown now, null for the original photo.
     */
    private Sprite photoCurrent;
    private BitmapTextureAtlas atlasCurrent;
    /**
     * Strength of the shown overlay, 0-100; it is recorded even when no overlay is shown.
     */
    private int alphaCurrent = AppConst.ALPHA_FILTER;
    /**
     * Kept by filterApply and restored by filterCancel. It can be the same object as photoCurrent;
     * otherwise it is detached but its texture stays loaded.
     */
    private Sprite photoApplied;
    private BitmapTextureAtlas atlasApplied;
    private int alphaApplied = AppConst.ALPHA_FILTER;

    public RectangleFilter(PhotoEditorActivity photoEditorActivity, float pX, float pY, float pWidth, float pHeight,
                           VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
        this.photoEditorActivity = photoEditorActivity;
    }

    public void setListFilter(ListFilter listFilter) {
        this.listFilter = listFilter;
    }

    /**
     * Puts the layer where the reference sprite shows (its scale and rotation applied) and
     * stretches the overlays over it.
     */
    public void resizeRectangleFilter(Sprite reference) {
        fitToShown(reference);
        // Both slots are resized, because a detached applied overlay would come back at its old
        // size on cancel.
        for (Sprite sprite : new Sprite[]{photoCurrent, photoApplied}) {
            if (sprite != null) {
                sprite.setSize(getWidth(), getHeight());
            }
        }
    }

    /**
     * Fetches the filter image and shows it in place of the current overlay, at the default
     * strength. The listener hears on the main thread.
     */
    public void load(String url, final OnLoadImageFromURL onLoadImageFromURL) {
        Glide.with(photoEditorActivity).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap bitmap, GlideAnimation anim) {
                BitmapTextureAtlas atlas = new BitmapTextureAtlas(photoEditorActivity.getTextureManager(),
                        bitmap.getWidth(), bitmap.getHeight());
                // The sprite starts at the layer's current size; resizeRectangleFilter stretches
                // it again when the layer moves.
                Sprite sprite = new Sprite(0, 0, getWidth(), getHeight(), createRegion(atlas, bitmap),
                        photoEditorActivity.getVertexBufferObjectManager());
                // A new image always starts at AppConst.ALPHA_FILTER, whatever strength was set
                // before.
                show(sprite, atlas, AppConst.ALPHA_FILTER);
                // Runs after show, so alphaCurrent already holds the default when listFilter is
                // told.
                listFilter.updateProgress();
                onLoadImageFromURL.onCompleted(bitmap);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                L.d(TAG, "filter not loaded: " + e);
                onLoadImageFromURL.onFail();
            }
        });
    }

    /**
     * Replaces the overlay shown; the one it replaces is freed unless it is the applied one.
     */
    private void show(Sprite sprite, BitmapTextureAtlas atlas, int alpha) {
        if (photoCurrent != null) {
            photoCurrent.detachSelf();
            // The applied overlay is only detached, not unloaded, so filterCancel can reattach it
            // with its texture intact.
            if (photoCurrent != photoApplied) {
                atlasCurrent.unload();
            }
        }
        photoCurrent = sprite;
        atlasCurrent = atlas;
        if (sprite != null) {
            attachChild(sprite);
        }
        // With a null sprite this only records the alpha.
        updateAlpha(alpha);
    }

    public int getAlphaCurrent() {
        return alphaCurrent;
    }

    public void setAlphaCurrent(int alphaCurrent) {
        this.alphaCurrent = alphaCurrent;
    }

    /**
     * progress 0-100 from the seek bar: 40 shows the overlay at alpha 0.4.
     */
    public void updateAlpha(int progress) {
        alphaCurrent = progress;
        if (photoCurrent != null) {
            // The seek bar's 0-100 becomes the sprite's 0-1 alpha.
            photoCurrent.setAlpha(progress / 100f);
        }
    }

    public Sprite getPhotoCurrent() {
        return photoCurrent;
    }

    public void filterOriginal() {
        // No overlay is shown; the strength stays as it was.
        show(null, null, alphaCurrent);
    }

    public void filterApply() {
        // Frees the texture applied before, unless it is the one being applied now. For example:
        // apply A, load B (A stays loaded), apply B, and A's atlas is unloaded here.
        if (photoApplied != null && photoApplied != photoCurrent) {
            atlasApplied.unload();
        }
        photoApplied = photoCurrent;
        atlasApplied = atlasCurrent;
        alphaApplied = alphaCurrent;
        // Marks the picture as changed since the last save.
        PhotoEditorActivity.isSave = false;
    }

    public void filterCancel() {
        // Reattaches the applied overlay, or none, at its applied alpha; show frees the current
        // overlay's texture if it differs.
        show(photoApplied, atlasApplied, alphaApplied);
        listFilter.updateProgress();
    }
}

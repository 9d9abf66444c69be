/*
 * Runs one photo cell of the editor. It decodes a picked image in the background at a reduced
 * sample size, turns it into a texture sprite and keeps that sprite fitted and centred in the
 * cell. A first finger down selects the cell through managerRectanglePhoto and tells the activity.
 * One finger then drags the photo and two scale it within the AppConst zoom limits. Lifting the
 * last finger over the add button of an empty cell opens DialogPickPhoto. The constructor
 * registers the cell as a touch area, so onDestroy must be called to unregister it and free the
 * photo's texture.
 */
package com.selravik.combine.picture.camera.frame.ui.components;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.SparseArray;

import base.libs.myinterface.IClose;

import com.selravik.combine.picture.camera.frame.AppConst;
import com.selravik.combine.picture.camera.frame.R;
import com.selravik.combine.picture.camera.frame.RequestCode;
import com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivity;

import java.io.InputStream;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.util.L;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

/**
 * One photo cell: its background colour, the photo clipped to it, the add button while it is
 * empty and a mask over it. One finger drags the photo, two pinch it.
 */
public class RectanglePhoto extends RectangleBaseClipping {

    private static final String TAG = "RectanglePhoto";
    private PhotoEditorActivity photoEditorActivity;
    private ManagerRectanglePhoto managerRectanglePhoto;
    /**
     * Keeps the photo under the add button and the mask.
     */
    private Entity layerPhoto = new Entity();
    /**
     * Shown centred in the cell until a photo is set, and hidden after that.
     */
    private Sprite btnAdd;
    /**
     * Half-opaque black cover over the whole cell; it starts hidden and is toggled by showMask and
     * hideMask.
     */
    private Rectangle mask;
    private Sprite photo;
    /**
     * The decoded bitmap is kept so the fitting code can use its real pixel size.
     */
    private Bitmap bitmap;
    private BitmapTextureAtlas atlasPhoto;
    /**
     * Last scene position of each finger on this cell, by pointer id.
     */
    private SparseArray<float[]> pointers = new SparseArray<float[]>();
    /**
     * Distance between the two fingers when the pinch began. A value of 0 or less means no
     * baseline yet, so the next pinch step takes a new one.
     */
    private float startDistance = -1;
    /**
     * The photo's X scale at the pinch baseline; pinch multiplies it by the change in distance.
     */
    private float startScale;

    public RectanglePhoto(PhotoEditorActivity photoEditorActivity, ManagerRectanglePhoto managerRectanglePhoto,
                          ITextureRegion btnAddITR, float pX, float pY, float pWidth, float pHeight,
                          VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
        this.photoEditorActivity = photoEditorActivity;
        this.managerRectanglePhoto = managerRectanglePhoto;
        setColor(Color.WHITE);
        // Order of attachment is order of drawing: the photo layer first, then the add button,
        // then the mask on top.
        attachChild(layerPhoto);
        btnAdd = new Sprite(0, 0, btnAddITR, pVertexBufferObjectManager);
        attachChild(btnAdd);
        mask = new Rectangle(0, 0, pWidth, pHeight, pVertexBufferObjectManager);
        mask.setColor(0, 0, 0, 0.5f);
        mask.setVisible(false);
        attachChild(mask);
        // Centres the add button; with no photo yet this does nothing else.
        autoResizePhotoFollowParent();
        // From here the cell receives touches until onDestroy unregisters it.
        photoEditorActivity.getMainScene().registerTouchArea(this);
    }

    public void resizeRectanglePhoto(float pX, float pY, float pWidth, float pHeight) {
        setPosition(pX, pY);
        setSize(pWidth, pHeight);
        // The mask follows the new size, and the photo is refitted to it.
        resizeMask();
        autoResizePhotoFollowParent();
    }

    public void reLoad(Uri uri) {
        reLoad(uri, null, false);
    }

    /**
     * Decodes in the background, then on the main thread shows the photo, tells the activity
     * (onReload) and calls onDone, which also runs when the picture cannot be read.
     */
    public void reLoad(final Uri uri, final IClose onDone, final boolean isShowLoading) {
        if (isShowLoading) {
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    UtilLib.getInstance().showLoading(photoEditorActivity);
                }
            });
        }
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            Bitmap decoded;

            @Override
            public void onDoBackGround(boolean isCancelled) {
                // Runs off the main thread; a failure leaves decoded null.
                decoded = decode(uri);
            }

            @Override
            public void onCompleted() {
                if (isShowLoading) {
                    UtilLib.getInstance().hideLoading();
                }
                // If decoding fails, the old photo stays and an error message shows.
                if (decoded != null) {
                    setPhoto(decoded);
                } else {
                    T.show(R.string.error_pick_image);
                }
                // onDone runs whether or not the picture could be read.
                if (onDone != null) {
                    onDone.onClose();
                }
            }
        });
    }

    /**
     * Reads file: and content: Uris at the largest power-of-two sample size that still covers
     * the cell.
     */
    private Bitmap decode(Uri uri) {
        try {
            ContentResolver resolver = photoEditorActivity.getContentResolver();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size into outWidth and outHeight, without pixels.
            options.inJustDecodeBounds = true;
            InputStream in = resolver.openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // A zero-size cell would keep the loop condition true forever; with 1 the loop ends
            // once the image halves below a pixel.
            float minWidth = Math.max(getWidth(), 1);
            float minHeight = Math.max(getHeight(), 1);
            options.inSampleSize = 1;
            // For a 4000x3000 image and a 900x600 cell: 1000 >= 900 and 750 >= 600 gives 2, then
            // 4; at 8, 4000/8 = 500 < 900 stops it, so 4 gives 1000x750.
            while (options.outWidth / (options.inSampleSize * 2) >= minWidth
                    && options.outHeight / (options.inSampleSize * 2) >= minHeight) {
                options.inSampleSize *= 2;
            }
            // The first stream has been read, so a second one is opened for the real decode.
            options.inJustDecodeBounds = false;
            in = resolver.openInputStream(uri);
            // decodeStream returns null when the data is not an image; reLoad treats that as a
            // failure.
            Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return decoded;
        } catch (Exception e) {
            L.e(TAG, "decode " + uri + " " + e);
            return null;
        }
    }

    private void setPhoto(final Bitmap decoded) {
        // The old sprite is detached and its texture freed before the new one is built.
        if (photo != null) {
            photo.detachSelf();
            atlasPhoto.unload();
        }
        bitmap = decoded;
        atlasPhoto = new BitmapTextureAtlas(photoEditorActivity.getTextureManager(), decoded.getWidth(),
                decoded.getHeight());
        ITextureRegion region = createRegion(atlasPhoto, decoded);
        // The sprite is built at the bitmap's own size; autoResizePhotoFollowParent sets its real
        // size.
        photo = new Sprite(0, 0, region, photoEditorActivity.getVertexBufferObjectManager());
        layerPhoto.attachChild(photo);
        btnAdd.setVisible(false);
        autoResizePhotoFollowParent();
        // Tells the activity that the cell now holds this sprite, as TYPE_PHOTO.
        photoEditorActivity.onReload(photo, AppConst.TYPE_PHOTO);
    }

    private boolean isQuarterTurned() {
        // Rotation is in degrees: 90 and 270 round to odd quarters (270 / 90 = 3), while 0 and 180
        // do not.
        return Math.round(photo.getRotation() / 90f) % 2 != 0;
    }

    /**
     * Centres the add button and fits the photo to the cell, centred: it covers the cell, except
     * in the one-photo editor, where it shows whole (the editor saves just the photo). The
     * user's zoom and rotation stay.
     */
    public void autoResizePhotoFollowParent() {
        btnAdd.setPosition((getWidth() - btnAdd.getWidth()) / 2, (getHeight() - btnAdd.getHeight()) / 2);
        if (photo != null) {
            // When the photo lies turned, its sides are swapped so the fit compares what shows on
            // screen.
            float width = isQuarterTurned() ? bitmap.getHeight() : bitmap.getWidth();
            float height = isQuarterTurned() ? bitmap.getWidth() : bitmap.getHeight();
            // For a 600x600 cell and a 1000x500 bitmap, min gives 0.6 (600x300, whole) and max
            // gives 1.2 (1200x600, covering).
            float scale = photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_EDITOR
                    ? Math.min(getWidth() / width, getHeight() / height)
                    : Math.max(getWidth() / width, getHeight() / height);
            // The unturned sides are scaled; the rotation is applied on top of them.
            photo.setSize(bitmap.getWidth() * scale, bitmap.getHeight() * scale);
            photo.setPosition((getWidth() - photo.getWidth()) / 2, (getHeight() - photo.getHeight()) / 2);
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        int pointerID = pSceneTouchEvent.getPointerID();
        float x = pSceneTouchEvent.getX();
        float y = pSceneTouchEvent.getY();
        if (pSceneTouchEvent.isActionDown()) {
            // Only the first finger down selects the cell and tells the activity; later fingers
            // just join the pinch.
            if (pointers.size() == 0) {
                managerRectanglePhoto.setRectanglePhotoSelected(this);
                photoEditorActivity.OnPhotoDownPhotoFrame();
                // The photo goes to the tools only when the manager's isSpriteForTools says so.
                if (photo != null && managerRectanglePhoto.isSpriteForTools()) {
                    photoEditorActivity.onSetSpriteForTools(photo, AppConst.TYPE_PHOTO);
                }
            }
            pointers.put(pointerID, new float[]{x, y});
            // Any finger down resets the pinch, so the next move takes a fresh baseline.
            startDistance = -1;
        } else if (pSceneTouchEvent.isActionMove()) {
            // A finger that went down outside this cell has no entry, and its moves are ignored.
            float[] last = pointers.get(pointerID);
            if (last != null && photo != null) {
                if (pointers.size() == 1) {
                    // Only a single finger drags; for example, a move from (100,200) to (130,190)
                    // shifts the photo by (30,-10).
                    photo.setPosition(photo.getX() + x - last[0], photo.getY() + y - last[1]);
                    PhotoEditorActivity.isSave = false;
                }
                // The array is updated in place inside pointers, so pinch reads the new position.
                last[0] = x;
                last[1] = y;
                if (pointers.size() > 1) {
                    pinch();
                }
            }
        } else {
            // Every other action, such as up or cancel, ends that finger.
            pointers.remove(pointerID);
            startDistance = -1;
            if (pointers.size() == 0) {
                photoEditorActivity.OnPhotoUpPhotoFrame();
                // The picker opens only on a real lift, not a cancel, of the last finger over the
                // add button of an empty cell; x and y are scene coordinates.
                if (photo == null && pSceneTouchEvent.isActionUp() && btnAdd.contains(x, y)) {
                    photoEditorActivity.showDialog(new DialogPickPhoto());
                }
            }
        }
        // Returning true consumes every touch on the cell.
        return true;
    }

    /**
     * Scales the photo by the change of the distance between the first two fingers.
     */
    private void pinch() {
        // SparseArray keeps its keys sorted, so these are the two fingers with the lowest pointer
        // ids.
        float[] first = pointers.valueAt(0);
        float[] second = pointers.valueAt(1);
        float distance = (float) Math.hypot(first[0] - second[0], first[1] - second[1]);
        // The first step after the fingers change only sets the baseline and does not scale.
        if (startDistance <= 0) {
            startDistance = distance;
            startScale = photo.getScaleX();
            return;
        }
        // With a start scale of 1 and the distance going from 200 to 300, the scale becomes 1.5,
        // clamped to ZOOM_MIN and ZOOM_MAX.
        float scale = Math.max(AppConst.ZOOM_MIN, Math.min(AppConst.ZOOM_MAX, startScale * distance / startDistance));
        photo.setScale(scale);
        PhotoEditorActivity.isSave = false;
        photoEditorActivity.onScaleUp(photo, AppConst.TYPE_PHOTO);
    }

    public void resizeMask() {
        mask.setSize(getWidth(), getHeight());
    }

    public void hideMask() {
        mask.setVisible(false);
    }

    public void showMask() {
        mask.setVisible(true);
    }

    public void rotate90() {
        if (photo != null) {
            // The angle stays in 0-359, so 270 + 90 gives 0; the refit follows because the sides
            // swap.
            photo.setRotation((photo.getRotation() + 90) % 360);
            autoResizePhotoFollowParent();
            photoEditorActivity.onScaleUp(photo, AppConst.TYPE_PHOTO);
        }
    }

    public void onDestroy() {
        photoEditorActivity.getMainScene().unregisterTouchArea(this);
        if (atlasPhoto != null) {
            atlasPhoto.unload();
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * The photo's size on screen: its size times its scale, sides swapped when it lies turned.
     */
    public int getWidthScaledPhoto() {
        // Needs a photo. A 400x300 photo turned 90 degrees at scale 2 gives a width of 600.
        return (int) ((isQuarterTurned() ? photo.getHeight() : photo.getWidth()) * photo.getScaleX());
    }

    public int getHeightScalePhoto() {
        return (int) ((isQuarterTurned() ? photo.getWidth() : photo.getHeight()) * photo.getScaleY());
    }

    public Sprite getPhoto() {
        return photo;
    }

    /**
     * The sources of an empty cell's photo: the camera (RequestCode.CHOOSE_PHOTO_VIA_CAMERA) or
     * a file (RequestCode.CHOOSE_PHOTO_VIA_FILE).
     */
    public static class DialogPickPhoto extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final PhotoEditorActivity photoEditorActivity = (PhotoEditorActivity) getActivity();
            return new AlertDialog.Builder(photoEditorActivity).setItems(R.array.photo_sources,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The first list entry goes through the camera permission request; any
                            // other entry opens a file picker.
                            if (which == 0) {
                                photoEditorActivity.requestCameraPermission();
                            } else {
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("image/*");
                                // The chosen file comes back to the activity with
                                // RequestCode.CHOOSE_PHOTO_VIA_FILE.
                                photoEditorActivity.startActivityForResult(intent, RequestCode.CHOOSE_PHOTO_VIA_FILE);
                            }
                        }
                    }).create();
        }
    }
}

/*
 * Holds the text and sticker sprites placed over the picture, each as an inner Item that owns its
 * texture atlas. onLoadResource must run before onAttach, which builds the shared delete button
 * from the region it loads, and both must run before addItem, which uses the button and the
 * sticker seek bar. An item shows it is selected by carrying four border rectangles and the delete
 * button as children. clearSelection strips those children from every item and unregisters the
 * button. resizeRectangleContent keeps the items in place when the layer is refitted to the photo
 * or frame.
 */
package com.selravik.combine.picture.camera.frame.ui.components;

import android.graphics.Bitmap;
import android.view.View;

import com.selravik.combine.picture.camera.frame.AppConst;
import com.selravik.combine.picture.camera.frame.R;
import com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivity;
import com.selravik.combine.picture.camera.frame.ui.interfaces.OnBaseObjectMainActivity;
import com.selravik.combine.picture.camera.frame.ui.interfaces.OnSetSpriteForTools;

import java.util.ArrayList;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * The layer of text and sticker items over the photo. A finger drags an item; a touch selects it:
 * the selected item alone shows a border and a delete button, and the sticker alpha bar is bound
 * to it.
 */
public class RectangleTextAndSticker extends RectangleBaseClipping implements OnBaseObjectMainActivity {

    private PhotoEditorActivity photoEditorActivity;
    private OnSetSpriteForTools onSetSpriteForTools;
    /**
     * The alpha bar for the selected item, found under mainView in onLoadResource.
     */
    private ManagerSeekBarForSticker managerSeekBarForSticker;
    private ArrayList<Item> listItem = new ArrayList<Item>();
    private Item itemSelected;
    private ITextureRegion btnDeleteITR;
    /**
     * The list that loadTextureRegion is given when it loads the delete button.
     */
    private ArrayList<BitmapTextureAtlas> mListBitmapTextureAtlas = new ArrayList<BitmapTextureAtlas>();
    /**
     * One delete sprite, moved to whichever item is selected.
     */
    private Sprite btnDelete;

    public RectangleTextAndSticker(PhotoEditorActivity photoEditorActivity, float pX, float pY, float pWidth, float pHeight,
                                   VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
        this.photoEditorActivity = photoEditorActivity;
    }

    public void setOnSetSpriteForTools(OnSetSpriteForTools onSetSpriteForTools) {
        this.onSetSpriteForTools = onSetSpriteForTools;
    }

    @Override
    public void onLoadResource() {
        btnDeleteITR = photoEditorActivity.loadTextureRegion("button/", "btnDelete.png", 48, 48, mListBitmapTextureAtlas);
        managerSeekBarForSticker = new ManagerSeekBarForSticker(photoEditorActivity);
        managerSeekBarForSticker.findID(photoEditorActivity.findViewById(R.id.mainView));
    }

    /**
     * The delete button, a twelfth of the screen width, sits in the selected item's top-right
     * corner.
     */
    @Override
    public void onAttach() {
        // A screen 1080 pixels wide gives a 90-pixel button.
        float size = photoEditorActivity.getResources().getDisplayMetrics().widthPixels / 12f;
        btnDelete = new Sprite(0, 0, size, size, btnDeleteITR, photoEditorActivity.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // It acts on the lift; the down and moves are also consumed, so they never reach
                // the item below.
                if (pSceneTouchEvent.isActionUp()) {
                    // itemSelected is the item that carries the button.
                    removeItem(itemSelected);
                    if (onSetSpriteForTools != null) {
                        onSetSpriteForTools.onDeleteSprite();
                    }
                }
                return true;
            }
        };
    }

    /**
     * Adds the bitmap as an item centred on the layer, shrunk to half the layer at most, and
     * selects it. type is AppConst.TYPE_STICKER or TYPE_TEXT; alpha is a percentage, -1 for opaque.
     */
    public void addItem(Bitmap bitmap, int type, int alpha) {
        BitmapTextureAtlas atlas = new BitmapTextureAtlas(photoEditorActivity.getTextureManager(),
                bitmap.getWidth(), bitmap.getHeight());
        ITextureRegion region = createRegion(atlas, bitmap);
        // For an 800x600 layer and a 1000x200 bitmap, min(0.4, 1.5) gives 0.4, so 400x80; the cap
        // at 1 never enlarges a small bitmap.
        float scale = Math.min(1f, Math.min(getWidth() / 2f / bitmap.getWidth(), getHeight() / 2f / bitmap.getHeight()));
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        Item item = new Item((getWidth() - w) / 2f, (getHeight() - h) / 2f, w, h, region, atlas);
        // An alpha of 50 sets the sprite to 0.5.
        if (alpha != -1) {
            item.setAlpha(alpha / 100f);
        }
        attachChild(item);
        listItem.add(item);
        // Each item is its own touch area; removeItem unregisters it.
        photoEditorActivity.getMainScene().registerTouchArea(item);
        select(item);
    }

    private void select(Item item) {
        // the bar stays: a hide asked for here would land after the show below
        clearSelection();
        itemSelected = item;
        float w = item.getWidth();
        float h = item.getHeight();
        // Borders are 2 units thick and lie inside the item along its top, bottom, left and right
        // edges.
        float t = 2;
        float[][] lines = {{0, 0, w, t}, {0, h - t, w, t}, {0, 0, t, h}, {w - t, 0, t, h}};
        for (float[] line : lines) {
            Rectangle border = new Rectangle(line[0], line[1], line[2], line[3],
                    photoEditorActivity.getVertexBufferObjectManager());
            border.setColor(1, 0.2f, 0.2f);
            item.attachChild(border);
        }
        // The button sits inside the item's top-right corner.
        btnDelete.setPosition(w - btnDelete.getWidth(), 0);
        item.attachChild(btnDelete);
        // registered last, so the scene asks it before the item under it
        photoEditorActivity.getMainScene().registerTouchArea(btnDelete);
        managerSeekBarForSticker.setSticker(item);
        managerSeekBarForSticker.setVisibleManagerSeekBarForSticker(View.VISIBLE);
        if (onSetSpriteForTools != null) {
            // Text items are passed as TYPE_STICKER too.
            onSetSpriteForTools.onSetSpriteForTools(item, AppConst.TYPE_STICKER);
        }
    }

    /**
     * Before a capture, and when the photo is selected: no item stays selected.
     */
    public void hideRectangBorderAndButtonDeleted() {
        clearSelection();
        managerSeekBarForSticker.setVisibleManagerSeekBarForSticker(View.GONE);
    }

    private void clearSelection() {
        for (Item item : listItem) {
            // Items get children only in select, so this removes just the borders and the delete
            // button.
            item.detachChildren();
        }
        photoEditorActivity.getMainScene().unregisterTouchArea(btnDelete);
        itemSelected = null;
    }

    private void removeItem(Item item) {
        // The selection is cleared whichever item is removed.
        hideRectangBorderAndButtonDeleted();
        photoEditorActivity.getMainScene().unregisterTouchArea(item);
        item.detachSelf();
        // Frees the texture that addItem created for this item.
        item.atlas.unload();
        listItem.remove(item);
    }

    public void removeAllItem() {
        // Walks a copy, because removeItem takes items out of listItem.
        for (Item item : new ArrayList<Item>(listItem)) {
            removeItem(item);
        }
    }

    /**
     * Fits the layer to where the reference (the photo or the frame) shows. Items keep their
     * places relative to the layer; when the same picture is zoomed or the frame changes
     * (isReload false) they also grow or shrink with it, while a newly loaded photo keeps their
     * size.
     */
    public void resizeRectangleContent(Sprite reference, boolean isReload) {
        float oldWidth = getWidth();
        float oldHeight = getHeight();
        fitToShown(reference);
        // The layer's growth: going from 400 to 800 wide gives ratioX 2.
        float ratioX = getWidth() / oldWidth;
        float ratioY = getHeight() / oldHeight;
        for (Item item : listItem) {
            // Centres scale with the layer, so an item centred at x 100 moves to 200 and keeps its
            // relative place.
            float centerX = (item.getX() + item.getWidth() / 2f) * ratioX;
            float centerY = (item.getY() + item.getHeight() / 2f) * ratioY;
            item.setPosition(centerX - item.getWidth() / 2f, centerY - item.getHeight() / 2f);
            if (!isReload) {
                item.setScale(item.getScaleX() * ratioX, item.getScaleY() * ratioX);
            }
        }
    }

    /**
     * A text or sticker sprite that a touch selects and a finger drags.
     */
    private class Item extends Sprite {
        /**
         * Freed in removeItem.
         */
        private final BitmapTextureAtlas atlas;
        private float lastX;
        private float lastY;
        /**
         * The finger that last pressed this item.
         */
        private int pointerID;

        Item(float pX, float pY, float pWidth, float pHeight, ITextureRegion region, BitmapTextureAtlas atlas) {
            super(pX, pY, pWidth, pHeight, region, photoEditorActivity.getVertexBufferObjectManager());
            this.atlas = atlas;
        }

        @Override
        public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
            // only the finger that pressed the item drags it
            if (pSceneTouchEvent.isActionDown()) {
                pointerID = pSceneTouchEvent.getPointerID();
                select(this);
            } else if (pSceneTouchEvent.getPointerID() != pointerID) {
                return true;
            } else if (pSceneTouchEvent.isActionMove()) {
                // The move is measured from the last seen position; the down sets it, so the first
                // move starts at the press point.
                setPosition(getX() + pSceneTouchEvent.getX() - lastX, getY() + pSceneTouchEvent.getY() - lastY);
                PhotoEditorActivity.isSave = false;
            }
            lastX = pSceneTouchEvent.getX();
            lastY = pSceneTouchEvent.getY();
            return true;
        }
    }
}

/*
 * Draws the home menu as an AndEngine scene instead of Android views. The constructor caches the
 * activity's vertex buffer manager and main scene. loadResource then loads every texture region.
 * attach lays the sprites out from the bottom of the screen upward, scaling each one to the screen
 * width, and must run after loadResource because it reads region sizes. Buttons are BaseSpriteMenu
 * sprites that report back through IButtonSprite, and onClick tells them apart by reference. Two
 * ad icons crossfade forever through a pair of animation methods that call each other.
 */
package com.selravik.combine.picture.camera.frame.ui.activity;

import android.Manifest;
import android.content.Intent;

import base.libs.andengine.ConfigScreen;

import com.selravik.combine.picture.camera.frame.AppConst;
import com.selravik.combine.picture.camera.frame.RequestCode;
import com.selravik.combine.picture.camera.frame.ui.base.BaseSpriteMenu;
import com.selravik.combine.picture.camera.frame.ui.interfaces.IButtonSprite;

import java.util.ArrayList;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.UtilLib;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class MenuScene implements IButtonSprite {
    private MenuActivity menuActivity;

    private boolean isClickButton = false;

    /**
     * Transparent full-screen root for every sprite. Attach order is therefore draw order, and
     * later children are drawn on top.
     */
    private Rectangle mRectangle;

    /**
     * Passed to each loadTextureRegion call to collect the atlases created for this menu.
     */
    private ArrayList<BitmapTextureAtlas> mListBitmapTextureAtlas = null;
    private VertexBufferObjectManager bufferObjectManager = null;
    private Scene mainScene;

    /**
     * Filled by loadResource. attach reads their widths and heights for layout, so loadResource
     * must run first.
     */
    ITextureRegion bg, btnPhotoEditor, btnPhotoCollage, btnGallery, btnPhotoFrame,
            btnTattoo, btnAd, itemAd1, itemAd2,
            btnSetting, txtTitle, photo;

    private Sprite photo_SP;

    /**
     * Kept as fields so that onClick can tell which button was pressed by comparing references.
     */
    BaseSpriteMenu btnPhotoEditor_SP, btnPhotoColage_SP, btnGallery_SP, btnPhotoFrame_SP, btnTattoo_SP,
            btnAd_SP, btnSetting_SP;

    /**
     * Only caches activity-owned objects. No texture is loaded and nothing is attached until
     * loadResource and attach run.
     */
    public MenuScene(MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
        this.mListBitmapTextureAtlas = new ArrayList<BitmapTextureAtlas>();
        this.bufferObjectManager = menuActivity.getVertexBufferObjectManager();
        this.mainScene = menuActivity.getMainScene();
    }

    /**
     * Every region comes from the menu/ asset folder, with the size passed alongside each file
     * name.
     */
    public void loadResource() {
        bg = menuActivity.loadTextureRegion("menu/", "bg.png", AppConst.SCREEN_ORIGIN_WIDTH, AppConst.SCREEN_ORIGIN_HEIGHT, mListBitmapTextureAtlas);
        btnPhotoEditor = menuActivity.loadTextureRegion("menu/", "btnPhotoEditor.png", 360, 267, mListBitmapTextureAtlas);
        btnPhotoCollage = menuActivity.loadTextureRegion("menu/", "btnPhotoCollage.png", 360, 267, mListBitmapTextureAtlas);
        btnGallery = menuActivity.loadTextureRegion("menu/", "btnGallery.png", 240, 266, mListBitmapTextureAtlas);
        btnPhotoFrame = menuActivity.loadTextureRegion("menu/", "btnPhotoFrame.png", 240, 266, mListBitmapTextureAtlas);
        btnTattoo = menuActivity.loadTextureRegion("menu/", "btn_tattooo.png", 240, 266, mListBitmapTextureAtlas);
        btnAd = menuActivity.loadTextureRegion("menu/", "btnAd.png", 100, 100, mListBitmapTextureAtlas);
        itemAd1 = menuActivity.loadTextureRegion("menu/", "itemAd1.png", 100, 100, mListBitmapTextureAtlas);
        itemAd2 = menuActivity.loadTextureRegion("menu/", "itemAd2.png", 100, 100, mListBitmapTextureAtlas);
        btnSetting = menuActivity.loadTextureRegion("menu/", "btnSetting.png", 92, 100, mListBitmapTextureAtlas);
        txtTitle = menuActivity.loadTextureRegion("menu/", "txt_title.pngg", 513, 135, mListBitmapTextureAtlas);
        photo = menuActivity.loadTextureRegion("menu/", "photo.png", AppConst.SCREEN_ORIGIN_WIDTH, 436, mListBitmapTextureAtlas);
    }

    public void attach() {
        isClickButton = false;
        // A press stays bound to the sprite it began on, and the frontmost registered touch area
        // is tried first.
        mainScene.setTouchAreaBindingOnActionDownEnabled(true);
        mainScene.setOnAreaTouchTraversalFrontToBack();

        mRectangle = new Rectangle(0, 0,
                ConfigScreen.SCREENWIDTH, ConfigScreen.SCREENHEIGHT,
                menuActivity.getVertexBufferObjectManager());
        mRectangle.setColor(Color.TRANSPARENT);
        mainScene.attachChild(mRectangle);

        //***CREATE BG***//
        Sprite bg_SP = new Sprite(0, 0, bg, menuActivity.getVertexBufferObjectManager());
        bg_SP.setWidth(ConfigScreen.SCREENWIDTH);
        bg_SP.setHeight(ConfigScreen.SCREENHEIGHT);
        mRectangle.attachChild(bg_SP);

        float w, h, x, y;
        {//***CREATE BTN GALLERY***//*
            // Every sized element follows one rule: width scales the region width by SCREENWIDTH /
            // SCREEN_ORIGIN_WIDTH, and height keeps the region's proportions. For example, with
            // SCREENWIDTH at half of SCREEN_ORIGIN_WIDTH, a 240×266 region becomes 120 × 133.
            w = ConfigScreen.SCREENWIDTH * btnGallery.getWidth() / AppConst.SCREEN_ORIGIN_WIDTH;
            h = w * btnGallery.getHeight() / btnGallery.getWidth();

            x = 0;
            // The bottom row sits flush with the lower edge of the screen.
            y = ConfigScreen.SCREENHEIGHT - h;

            btnGallery_SP = new BaseSpriteMenu(x, y, w, h, btnGallery, menuActivity.getVertexBufferObjectManager());
            btnGallery_SP.setmIButtonSprite(this);

            mainScene.registerTouchArea(btnGallery_SP);
            mRectangle.attachChild(btnGallery_SP);
        }
        {//***CREATE BTN PHOTO FRAME***//*
            // The photo frame and tattoo blocks reuse w, h and y from the gallery block, so these
            // blocks must stay in this order. Each button starts where the previous one ends.
            x = btnGallery_SP.getX() + w;

            btnPhotoFrame_SP = new BaseSpriteMenu(x, y, w, h, btnPhotoFrame, menuActivity.getVertexBufferObjectManager());
            btnPhotoFrame_SP.setmIButtonSprite(this);

            mainScene.registerTouchArea(btnPhotoFrame_SP);
            mRectangle.attachChild(btnPhotoFrame_SP);
        }
        {//***CREATE BTN PHOTO TATTOO***//*
            x = btnPhotoFrame_SP.getX() + w;

            btnTattoo_SP = new BaseSpriteMenu(x, y, w, h, btnTattoo, menuActivity.getVertexBufferObjectManager());
            btnTattoo_SP.setmIButtonSprite(this);

            mainScene.registerTouchArea(btnTattoo_SP);
            mRectangle.attachChild(btnTattoo_SP);
        }
        {//***CREATE BTN PHOTO EDITOR***//*
            w = ConfigScreen.SCREENWIDTH * btnPhotoEditor.getWidth() / AppConst.SCREEN_ORIGIN_WIDTH;
            h = w * btnPhotoEditor.getHeight() / btnPhotoEditor.getWidth();

            x = 0;
            // The second row stands directly on top of the bottom row and uses the editor's own
            // height.
            y = btnGallery_SP.getY() - h;

            btnPhotoEditor_SP = new BaseSpriteMenu(x, y, w, h, btnPhotoEditor, menuActivity.getVertexBufferObjectManager());
            btnPhotoEditor_SP.setmIButtonSprite(this);

            mainScene.registerTouchArea(btnPhotoEditor_SP);
            mRectangle.attachChild(btnPhotoEditor_SP);
        }
        {//***CREATE BTN PHOTO COLLAGE***//*
            // Collage reuses the editor's w, h and y and sits just to its right.
            x = btnPhotoEditor_SP.getX() + w;

            btnPhotoColage_SP = new BaseSpriteMenu(x, y, w, h, btnPhotoCollage, menuActivity.getVertexBufferObjectManager());
            btnPhotoColage_SP.setmIButtonSprite(this);

            mainScene.registerTouchArea(btnPhotoColage_SP);
            mRectangle.attachChild(btnPhotoColage_SP);
        }
        {//***CREATE PHOTO***//*
            w = ConfigScreen.SCREENWIDTH * photo.getWidth() / AppConst.SCREEN_ORIGIN_WIDTH;
            h = w * photo.getHeight() / photo.getWidth();

            x = 0;
            // The photo sits directly above the second row, so its position depends on the rows
            // below it being built first.
            y = btnPhotoEditor_SP.getY() - h;

            photo_SP = new Sprite(x, y, w, h, photo, menuActivity.getVertexBufferObjectManager());
            mRectangle.attachChild(photo_SP);
        }
        {//***CREATE TXT TITLE***//*
            w = ConfigScreen.SCREENWIDTH * txtTitle.getWidth() / AppConst.SCREEN_ORIGIN_WIDTH;
            h = w * txtTitle.getHeight() / txtTitle.getWidth();

            x = ConfigScreen.SCREENWIDTH / 2 - w / 2;
            // Centred horizontally, and vertically within the strip between the top of the screen
            // and the top of the photo. If the photo starts at y = 400 and the title is 100 tall,
            // then y = 200 - 50 = 150.
            y = photo_SP.getY() / 2 - h / 2;

            Sprite txtTitle_SP = new Sprite(x, y, w, h, txtTitle, menuActivity.getVertexBufferObjectManager());
            mRectangle.attachChild(txtTitle_SP);
        }
        {//***CREATE BTN ADS***//*
            w = ConfigScreen.SCREENWIDTH * btnAd.getWidth() / AppConst.SCREEN_ORIGIN_WIDTH;
            h = w * btnAd.getHeight() / btnAd.getWidth();

            // The ad items and the ad button share the top-right corner.
            x = ConfigScreen.SCREENWIDTH - w;
            y = 0;

            Sprite itemAd1_SP = new Sprite(x, y, w, h, itemAd1, menuActivity.getVertexBufferObjectManager());
            mRectangle.attachChild(itemAd1_SP);

            Sprite itemAd2_SP = new Sprite(x, y, w, h, itemAd2, menuActivity.getVertexBufferObjectManager());
            mRectangle.attachChild(itemAd2_SP);
            // Both items occupy the same spot. Hiding the second lets the crossfade begin with
            // only the first visible.
            itemAd2_SP.setAlpha(0f);

            // btnAd_SP is attached after the two items so it is drawn over them. It is the only
            // one of the three registered as a touch area.
            animationButtonAd1(itemAd1_SP, itemAd2_SP);

            btnAd_SP = new BaseSpriteMenu(x, y, w, h, btnAd, menuActivity.getVertexBufferObjectManager());
            btnAd_SP.setmIButtonSprite(this);

            mainScene.registerTouchArea(btnAd_SP);
            mRectangle.attachChild(btnAd_SP);
        }
        {//***CREATE BTN SETTING***//*
            w = ConfigScreen.SCREENWIDTH * btnSetting.getWidth() / AppConst.SCREEN_ORIGIN_WIDTH;
            h = w * btnSetting.getHeight() / btnSetting.getWidth();

            // Placed just left of the ad button, reusing y = 0 from the ad block.
            x = btnAd_SP.getX() - w;

            btnSetting_SP = new BaseSpriteMenu(x, y, w, h, btnSetting, menuActivity.getVertexBufferObjectManager());
            btnSetting_SP.setmIButtonSprite(this);

            mainScene.registerTouchArea(btnSetting_SP);
            mRectangle.attachChild(btnSetting_SP);
        }
    }

    // Fades and grows the first sprite, then hands over to animationButtonAd2 in a loop
    void animationButtonAd1(final Sprite btnAd1_SP, final Sprite btnAd2_SP) {
        // Each half of the cycle lasts 0.5 seconds, with scale and alpha changing together.
        float mDuration = 0.5f;
        ScaleModifier mScaleModifier = new ScaleModifier(mDuration, 1f, 1.1f);
        AlphaModifier mAlphaModifier = new AlphaModifier(mDuration, 1f, 0f);

        ParallelEntityModifier mParallelEntityModifier = new ParallelEntityModifier(mScaleModifier, mAlphaModifier) {
            @Override
            protected void onModifierFinished(IEntity pItem) {
                super.onModifierFinished(pItem);

                animationButtonAd2(btnAd1_SP, btnAd2_SP);
            }
        };
        btnAd1_SP.registerEntityModifier(mParallelEntityModifier);
    }

    /**
     * Fades the second sprite in while growing it from 0.9 to 1. It then calls animationButtonAd1
     * with the arguments swapped, so the sprite just shown is the next to fade out. The sprite
     * that faded out was left at scale 1.1 and alpha 0; its next fade-in resets it, because the
     * modifier starts from 0.9 and 0. Fresh modifiers are registered at every step, and the loop
     * never ends.
     */
    void animationButtonAd2(final Sprite btnAd1_SP, final Sprite btnAd2_SP) {
        float mDuration = 0.5f;
        ScaleModifier mScaleModifier = new ScaleModifier(mDuration, 0.9f, 1f);
        AlphaModifier mAlphaModifier = new AlphaModifier(mDuration, 0f, 1f);

        ParallelEntityModifier mParallelEntityModifier = new ParallelEntityModifier(mScaleModifier, mAlphaModifier) {
            @Override
            protected void onModifierFinished(IEntity pItem) {
                super.onModifierFinished(pItem);

                animationButtonAd1(btnAd2_SP, btnAd1_SP);
            }
        };
        btnAd2_SP.registerEntityModifier(mParallelEntityModifier);
    }

    /**
     * Press, release, move and move-out events are ignored, and all four return null.
     */
    @Override
    public Sprite onDown(Sprite mSprite) {
        return null;
    }

    @Override
    public Sprite onUp(Sprite mSprite) {
        return null;
    }

    @Override
    public Sprite onMove(Sprite mSprite) {
        return null;
    }

    @Override
    public Sprite onClick(Sprite mSprite) {
        // Buttons are identified by reference against the sprites built in attach. Any other
        // sprite falls through every branch, and nothing happens.
        if (mSprite == btnPhotoEditor_SP) {
            // The editor and tattoo buttons both call nextPicImageForPhotoEditor and differ only
            // in the flag passed.
            menuActivity.nextPicImageForPhotoEditor(false);
        } else if (mSprite == btnGallery_SP) {
            // The gallery opens only when the check returns true.
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    if (UtilLib.getInstance().isPermissionAllow(menuActivity, RequestCode.CODE_NEXT_MY_PHOTO, Manifest.permission.READ_EXTERNAL_STORAGE))
                        menuActivity.openMyPhoto();
                }
            });

        } else if (mSprite == btnAd_SP) {
            // Opens the store's app listing under the name AppConst.NAME_STORE.
            UtilLib.getInstance().nextMyListAppOnGooglePlay(menuActivity, AppConst.NAME_STORE);
        } else if (mSprite == btnSetting_SP) {
            // The slide menu toggle is deferred through handlerDoWork, as the gallery permission
            // check is.
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    menuActivity.toggleSlideMenu();
                }
            });
        } else if (mSprite == btnPhotoColage_SP) {
            menuActivity.nextPicListImageForPhotoCollage();
        } else if (mSprite == btnPhotoFrame_SP) {
            // Photo frames open in a separate activity, started for a result under
            // PHOTO_FRAMES_SCREEN.
            Intent intent = new Intent(menuActivity, PhotoFrameActivity.class);
            menuActivity.startActivityForResult(intent, RequestCode.PHOTO_FRAMES_SCREEN);
        } else if (mSprite == btnTattoo_SP) {
            menuActivity.nextPicImageForPhotoEditor(true);
        }
        // Returns null whichever branch ran.
        return null;
    }

    @Override
    public Sprite onMoveOut(Sprite mSprite) {
        return null;
    }


    /**
     * Resets the tint of the editor and gallery buttons only. The null checks let it be called
     * before attach has created them.
     */
    public void setBackgroundDefault() {
        if (btnPhotoEditor_SP != null) btnPhotoEditor_SP.setColor(Color.WHITE);
        if (btnGallery_SP != null) btnGallery_SP.setColor(Color.WHITE);
    }

    public Sprite getPhoto_SP() {
        return photo_SP;
    }

    /**
     * Replaces the stored reference only. The new sprite is not attached to mRectangle here, and
     * the old one stays in the scene.
     */
    public void setPhoto_SP(Sprite photo_SP) {
        this.photo_SP = photo_SP;
    }
}

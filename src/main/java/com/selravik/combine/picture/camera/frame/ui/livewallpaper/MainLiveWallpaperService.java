/*
 * AndEngine live wallpaper service. It sizes the camera to the real display and builds two
 * transparent layers: a background layer holding a photo the user chose, and a top layer with
 * shooting stars and touch effects. AndEngine calls onCreateResources before onCreateScene, so the
 * Background object and the static instance exist before the scene reads the saved photo path from
 * SharePrefUtils. onResume rereads that preference and reloads the photo only when the path has
 * changed and is not empty. Launcher scroll offsets go to Background, and raw touches go to
 * StarEffects.addTouch.
 */
package com.selravik.combine.picture.camera.frame.ui.livewallpaper;

import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import dg.baselivewallpaperandengine.ConfigLibsWallpaper;
import dg.baselivewallpaperandengine.MainBaseLiveWallpaperService;

import mylibsutil.util.SharePrefUtils;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.IGameInterface;
import org.andengine.util.color.Color;

public class MainLiveWallpaperService extends MainBaseLiveWallpaperService
        implements IOnSceneTouchListener {
    /**
     * Set in onCreateResources so other classes can reach the running service; it is null until
     * then.
     */
    public static MainLiveWallpaperService mMainLiveWallpaperServiceStatic;
    public static final String KEY_SAVE_PATH_PHOTO_BACKGROUND = "KEY_SAVE_PATH_PHOTO_BACKGROUND";
    Rectangle mRectangleBg;
    Rectangle mRectangleTop;
    public Background mBackground;
    StarEffects mStarEffects;
    /**
     * Path of the photo currently shown; empty means none. onResume compares against it to spot a
     * new choice.
     */
    String myFilePath = "";

    @Override
    public EngineOptions onCreateEngineOptions() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // The real display size is written to shared static config that the camera, Background and
        // SaoBang read later. It must be set here, before those objects size themselves.
        ConfigLibsWallpaper.CAMERA_HEIGHT_REAL = display.getHeight();
        ConfigLibsWallpaper.CAMERA_WIDTH_REAL = display.getWidth();
        Log.e("", "ConfigLibsWallpaper.CAMERA_HEIGHT_REAL = "
                + ConfigLibsWallpaper.CAMERA_HEIGHT_REAL);
        Log.e("", "ConfigLibsWallpaper.CAMERA_WIDTH_REAL = " + ConfigLibsWallpaper.CAMERA_WIDTH_REAL);
        mCamera = new Camera(0, 0, ConfigLibsWallpaper.CAMERA_WIDTH_REAL,
                ConfigLibsWallpaper.CAMERA_HEIGHT_REAL);
        // Fixed portrait orientation, with a ratio policy at the display's own size, so scene
        // coordinates match the display dimensions.
        mEngineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
                new RatioResolutionPolicy(ConfigLibsWallpaper.CAMERA_WIDTH_REAL,
                        ConfigLibsWallpaper.CAMERA_HEIGHT_REAL), mCamera);
        mEngineOptions.getRenderOptions().setDithering(true);
        mEngineOptions.getRenderOptions().setMultiSampling(true);
        return mEngineOptions;
    }

    @Override
    public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
            throws Exception {
        super.onCreateScene(pOnCreateSceneCallback);
        // Must be initialised before the preference is read a few lines below.
        SharePrefUtils.init(this);
        mRectangleBg = new Rectangle(0, 0,
                ConfigLibsWallpaper.CAMERA_WIDTH_REAL, ConfigLibsWallpaper.CAMERA_HEIGHT_REAL,
                this.getVertexBufferObjectManager());
        mRectangleBg.setColor(Color.TRANSPARENT);
        mScene.attachChild(mRectangleBg);
        // mBackground comes from onCreateResources, which runs earlier, so this branch normally
        // runs. An empty saved path leaves the backdrop blank.
        if (mBackground != null) {
            myFilePath = SharePrefUtils.getString(KEY_SAVE_PATH_PHOTO_BACKGROUND, "");
            if (myFilePath.length() != 0)
                mBackground.reloadBackground(mRectangleBg, myFilePath);
        }
        // The top layer is attached after the background, so stars are drawn above the photo.
        mRectangleTop = new Rectangle(0, 0, mRectangleBg.getWidth(),
                mRectangleBg.getHeight(), this.getVertexBufferObjectManager());
        mRectangleTop.setColor(Color.TRANSPARENT);
        mScene.attachChild(mRectangleTop);
        // SaoBang registers its own repeating timer on the scene, so no reference to it is kept.
        new SaoBang(this, mRectangleTop);
        mStarEffects = new StarEffects(this, mRectangleTop);
    }

    @Override
    public void onCreateResources(
            IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
            throws Exception {
        super.onCreateResources(pOnCreateResourcesCallback);
        mMainLiveWallpaperServiceStatic = this;
        mBackground = new Background(this);
        pOnCreateResourcesCallback.onCreateResourcesFinished();
    }

    @Override
    protected void onOffsetsChanged(float pXOffset, float pYOffset, float pXOffsetStep,
                                    float pYOffsetStep, int pXPixelOffset, int pYPixelOffset) {
        super.onOffsetsChanged(pXOffset, pYOffset, pXOffsetStep, pYOffsetStep, pXPixelOffset, pYPixelOffset);
        if (mBackground != null)
            mBackground.onOffsetsChanged(pXOffset);
    }


    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {

        // Consumes every scene touch; the star effects are driven from onTouchEvent instead.
        return true;
    }

    @Override
    protected void onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Any exception from the star effect is swallowed, so a touch does not end the wallpaper.
        try {
            if (mStarEffects != null)
                mStarEffects.addTouch(
                        event.getX(),
                        event.getY(), mRectangleTop);
        } catch (Exception e) {
        }
    }

    @Override
    protected synchronized void onResume() {
        super.onResume();
        // Skipped until the scene exists, because reloadBackground needs mRectangleBg to attach
        // to.
        if (mBackground != null && mRectangleBg != null) {
            String filePath = SharePrefUtils.getString(KEY_SAVE_PATH_PHOTO_BACKGROUND, "");
            // Example: shown path a.jpg and stored path b.jpg triggers a reload; an empty stored
            // path keeps the current image.
            boolean reset = !myFilePath.equals(filePath)
                    && filePath.length() > 0;
            if (reset) {
                mBackground.reloadBackground(mRectangleBg, filePath);
                // Recorded only after the reload, so a later resume with the same path does
                // nothing.
                myFilePath = filePath;
            }
        }
    }
}

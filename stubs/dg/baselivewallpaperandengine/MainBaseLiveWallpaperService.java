// Stand-in for the maker's live-wallpaper library dg.baselivewallpaperandengine.MainBaseLiveWallpaperService:
// a WallpaperService hosting the org.andengine stand-in engine. When its wallpaper engine is created
// it runs onCreateEngineOptions(), then onCreateResources(callback); the callback (which the subclass
// calls) runs onCreateScene(callback), which makes mScene and sets it on the engine, then
// onPopulateScene. Visible, it ticks the scene on the main looper and draws each tick on the
// surface, when there is one; touches go to onTouchEvent(MotionEvent) and to the scene.
package dg.baselivewallpaperandengine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public abstract class MainBaseLiveWallpaperService extends WallpaperService implements IGameInterface {
    protected Camera mCamera;
    protected EngineOptions mEngineOptions;
    protected Scene mScene;
    protected org.andengine.engine.Engine mEngine;
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();

    @Override
    public Engine onCreateEngine() {
        return new BaseWallpaperEngine();
    }

    @Override
    public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
    }

    @Override
    public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
        mScene = new Scene();
        if (this instanceof IOnSceneTouchListener) {
            mScene.setOnSceneTouchListener((IOnSceneTouchListener) this);
        }
        pOnCreateSceneCallback.onCreateSceneFinished(mScene);
    }

    @Override
    public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
        pOnPopulateSceneCallback.onPopulateSceneFinished();
    }

    protected void onOffsetsChanged(float pXOffset, float pYOffset, float pXOffsetStep, float pYOffsetStep,
                                    int pXPixelOffset, int pYPixelOffset) {
    }

    protected void onTouchEvent(MotionEvent event) {
    }

    /** Starts the ticks; called when the wallpaper becomes visible. */
    protected synchronized void onResume() {
        mEngine.start();
    }

    /** Stops the ticks; called when the wallpaper is hidden. */
    protected synchronized void onPause() {
        mEngine.stop();
    }

    public Scene getmScene() {
        return mScene;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }

    /** A region from an image file, on a new atlas added to createdAtlases; null if the file cannot be read. */
    public ITextureRegion loadTextureRegion(String filePath, int atlasWidth, int atlasHeight,
                                            ArrayList<BitmapTextureAtlas> createdAtlases) {
        Bitmap bitmap;
        try {
            // decodeStream rather than decodeFile, whose stream closing Robolectric cannot do on Java 17.
            InputStream in = new FileInputStream(filePath);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        BitmapTextureAtlas atlas = new BitmapTextureAtlas(new TextureManager(), atlasWidth, atlasHeight);
        ITextureRegion textureRegion = BitmapTextureAtlasTextureRegionFactory.createFromSource(atlas,
                new IBitmapTextureAtlasSource() {
                    @Override
                    public Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig) {
                        return bitmap;
                    }
                }, 0, 0);
        atlas.load();
        createdAtlases.add(atlas);
        return textureRegion;
    }

    /** Detaches the entity from its parent at the start of the next engine tick. */
    public void removeEntity(IEntity entity) {
        mEngine.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                entity.detachSelf();
            }
        });
    }

    private void createScene() {
        try {
            onCreateScene(new OnCreateSceneCallback() {
                @Override
                public void onCreateSceneFinished(Scene pScene) {
                    mEngine.setScene(pScene);
                }
            });
            onPopulateScene(mScene, new OnPopulateSceneCallback() {
                @Override
                public void onPopulateSceneFinished() {
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private class BaseWallpaperEngine extends Engine {
        private SurfaceHolder mHolder;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            mHolder = surfaceHolder;
            setTouchEventsEnabled(true);
            mEngine = new org.andengine.engine.Engine(onCreateEngineOptions());
            mEngine.registerUpdateHandler(new IUpdateHandler() {
                @Override
                public void onUpdate(float pSecondsElapsed) {
                    drawFrame();
                }

                @Override
                public void reset() {
                }
            });
            try {
                onCreateResources(new OnCreateResourcesCallback() {
                    @Override
                    public void onCreateResourcesFinished() {
                        createScene();
                    }
                });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private void drawFrame() {
            Canvas canvas = mHolder == null || mScene == null ? null : mHolder.lockCanvas();
            if (canvas != null) {
                mScene.onDraw(canvas);
                mHolder.unlockCanvasAndPost(canvas);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                onResume();
            } else {
                onPause();
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                                     int xPixelOffset, int yPixelOffset) {
            MainBaseLiveWallpaperService.this.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
                    xPixelOffset, yPixelOffset);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            MainBaseLiveWallpaperService.this.onTouchEvent(event);
            mEngine.onTouch(null, event);
        }

        @Override
        public void onDestroy() {
            mEngine.stop();
            super.onDestroy();
        }
    }
}

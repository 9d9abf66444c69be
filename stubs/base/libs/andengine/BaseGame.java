// Stand-in for the maker's base library base.libs.andengine.BaseGame: an AppCompatActivity hosting the
// org.andengine stand-in engine. onCreate: iniConfigScreen(), onCreateEngineOptions(), the engine,
// onSetContentView(). onPostCreate (after the subclass's onCreate): onCreateScene(), set on the
// engine. onResume starts the engine's ticks, onPause and onDestroy stop them.
package base.libs.andengine;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.opengl.view.RenderSurfaceView;

import java.util.ArrayList;

public class BaseGame extends AppCompatActivity implements IRendererListener {
    protected Engine mEngine;
    protected EngineOptions mEngineOptions;
    protected RenderSurfaceView mRenderSurfaceView;
    protected FrameLayout mainView;
    protected LinearLayout layoutAdomb;
    protected Scene mainScene;
    protected VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private boolean mMultiTouch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iniConfigScreen();
        mEngine = new Engine(onCreateEngineOptions());
        onSetContentView();
    }

    /** The display's size, in pixels, into ConfigScreen. */
    public void iniConfigScreen() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        ConfigScreen.SCREENWIDTH = displayMetrics.widthPixels;
        ConfigScreen.SCREENHEIGHT = displayMetrics.heightPixels;
    }

    /** Call before onCreateEngineOptions builds the options. */
    public void setMultiTouch(boolean multiTouch) {
        mMultiTouch = multiTouch;
    }

    /** A camera of the screen's size; the result is also left in mEngineOptions. */
    public EngineOptions onCreateEngineOptions() {
        Camera camera = new Camera(0, 0, ConfigScreen.SCREENWIDTH, ConfigScreen.SCREENHEIGHT);
        mEngineOptions = new EngineOptions(true, ConfigScreen.mScreenOrientation,
                new RatioResolutionPolicy(ConfigScreen.SCREENWIDTH, ConfigScreen.SCREENHEIGHT), camera);
        mEngineOptions.getTouchOptions().setNeedsMultiTouch(mMultiTouch);
        return mEngineOptions;
    }

    /** By default the content is mainView holding a RenderSurfaceView of the engine. */
    protected void onSetContentView() {
        mRenderSurfaceView = new RenderSurfaceView(this);
        mRenderSurfaceView.setRenderer(mEngine, this);
        mainView = new FrameLayout(this);
        mainView.addView(mRenderSurfaceView);
        setContentView(mainView);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mEngine.setScene(onCreateScene());
    }

    /** Makes mainScene; subclasses call super, then fill mainScene and return it. */
    protected Scene onCreateScene() {
        mainScene = new Scene();
        return mainScene;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEngine.start();
    }

    @Override
    protected void onPause() {
        mEngine.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mEngine.stop();
        super.onDestroy();
    }

    public Scene getMainScene() {
        return mainScene;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }

    public TextureManager getTextureManager() {
        return mEngine.getTextureManager();
    }

    /** A region from the asset assetFolder + fileName, on a new loaded atlas added to createdAtlases. */
    public ITextureRegion loadTextureRegion(String assetFolder, String fileName, int atlasWidth, int atlasHeight,
                                            ArrayList<BitmapTextureAtlas> createdAtlases) {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(assetFolder);
        BitmapTextureAtlas atlas = new BitmapTextureAtlas(getTextureManager(), atlasWidth, atlasHeight);
        ITextureRegion textureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, fileName, 0, 0);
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
}

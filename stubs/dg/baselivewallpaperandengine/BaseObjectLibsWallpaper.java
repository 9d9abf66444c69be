// Stand-in for the maker's live-wallpaper library dg.baselivewallpaperandengine.BaseObjectLibsWallpaper:
// base of the wallpaper's scene objects, with the service, its buffer manager and a list for the
// atlases the object loads.
package dg.baselivewallpaperandengine;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.ArrayList;

public class BaseObjectLibsWallpaper {
    protected MainBaseLiveWallpaperService mMainBaseLiveWallpaperService;
    protected VertexBufferObjectManager mVertexBufferObjectManager;
    protected ArrayList<BitmapTextureAtlas> mListBitmapTextureAtlas = new ArrayList<BitmapTextureAtlas>();

    public BaseObjectLibsWallpaper(MainBaseLiveWallpaperService mainBaseLiveWallpaperService) {
        mMainBaseLiveWallpaperService = mainBaseLiveWallpaperService;
        mVertexBufferObjectManager = mainBaseLiveWallpaperService.getVertexBufferObjectManager();
    }

    /** A region from the asset assetFolder + fileName, on a new loaded atlas added to createdAtlases. */
    public ITextureRegion loadTextureRegion(String assetFolder, String fileName, int atlasWidth, int atlasHeight,
                                            ArrayList<BitmapTextureAtlas> createdAtlases) {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(assetFolder);
        BitmapTextureAtlas atlas = new BitmapTextureAtlas(new TextureManager(), atlasWidth, atlasHeight);
        ITextureRegion textureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas,
                mMainBaseLiveWallpaperService, fileName, 0, 0);
        atlas.load();
        createdAtlases.add(atlas);
        return textureRegion;
    }
}

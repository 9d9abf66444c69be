/*
 * Shared base for editor helpers that are not scene entities: each keeps the editor it acts on and
 * collects the texture atlases it loads.
 */
package com.selravik.combine.picture.camera.frame.ui.base;

import com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivity;
import com.selravik.combine.picture.camera.frame.ui.interfaces.OnBaseObjectMainActivity;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

import java.util.ArrayList;

/**
 * Base of the editor's parts that are not entities themselves: the editor, and a list for the
 * atlases the part loads.
 */
public abstract class BaseObjectMainActivity implements OnBaseObjectMainActivity {
    protected PhotoEditorActivity photoEditorActivity;
    /**
     * Atlases go here as they load, so a subclass has one list of its loaded textures.
     */
    protected ArrayList<BitmapTextureAtlas> mListBitmapTextureAtlas = new ArrayList<BitmapTextureAtlas>();

    public BaseObjectMainActivity(PhotoEditorActivity photoEditorActivity) {
        // The editor is required for the object's whole life; subclasses reach it through this
        // field.
        this.photoEditorActivity = photoEditorActivity;
    }
}

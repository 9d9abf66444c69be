package com.selravik.combine.picture.camera.frame.ui.livewallpaper;

import org.andengine.entity.primitive.Rectangle;

// SKELETON
public class StarEffects {
    public StarEffects(MainLiveWallpaperService service, Rectangle layer) { }
    public void addTouch(float x, float y, Rectangle layer) { }
}

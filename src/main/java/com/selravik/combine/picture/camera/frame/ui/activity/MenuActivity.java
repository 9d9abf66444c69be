package com.selravik.combine.picture.camera.frame.ui.activity;

import base.libs.andengine.BaseGame;

// SKELETON
public class MenuActivity extends BaseGame {
    public void nextPicImageForPhotoEditor(boolean isTattoo) { }
    public void nextPicListImageForPhotoCollage() { }
    public void openMyPhoto() { }
    public void toggleSlideMenu() { }
}

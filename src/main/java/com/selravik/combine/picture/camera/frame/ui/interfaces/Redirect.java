/*
 * Tags that tell the activity what a passed payload refers to; NONE marks no redirect.
 */
package com.selravik.combine.picture.camera.frame.ui.interfaces;

public enum Redirect {
    NONE,
    FRAME_CATEGORY_CLICK,
    PHOTO_FRAME_ITEM_CLICK
}

/*
 * Picks the editing mode, and so which bottom-bar tools the editor shows.
 */
package com.selravik.combine.picture.camera.frame.ui.components;

/**
 * The editor's three modes: one photo, a collage of several, or photos under a frame.
 */
public enum TYPE_PHOTO_EDITOR {
    PHOTO_EDITOR, PHOTO_COLLAGE, PHOTO_FRAME
}

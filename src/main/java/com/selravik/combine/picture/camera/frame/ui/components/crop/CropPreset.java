/*
 * Chosen for each fragment and stored in its arguments as a Serializable.
 */
package com.selravik.combine.picture.camera.frame.ui.components.crop;

/**
 * The shape of a crop fragment's window: a rectangle, or an oval whose outside is transparent.
 */
public enum CropPreset {
    RECT, CIRCULAR
}

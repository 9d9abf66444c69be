/*
 * Read-only, with no setters: every field comes from the JSON, and a missing one stays null or 0.
 * Serializable lets a tab travel in an Intent.
 */
package com.selravik.combine.picture.camera.frame.ui.model;

import java.io.Serializable;

/**
 * One sticker tab: images image_1.png to image_[totalImage].png in folder, and its tab icon file.
 */
public class ListSticker implements Serializable {

    private String name;
    private String folder;
    private String icon;
    private int totalImage;

    public String getName() {
        return name;
    }

    public String getFolder() {
        return folder;
    }

    public String getIcon() {
        return icon;
    }

    public int getTotalImage() {
        return totalImage;
    }
}

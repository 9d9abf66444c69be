/*
 * A read-only cell rectangle that DefineFrame builds and the editor reads.
 */
package com.selravik.combine.picture.camera.frame.ui.components;

/**
 * One photo cell of a frame: its top-left corner and size, in pixels of the main rectangle.
 */
public class ItemFrame {
    /**
     * Set only in the constructor; there are no setters.
     */
    private float pXStart, pYStart, pWidth, pHeight;

    public ItemFrame(float pXStart, float pYStart, float pWidth, float pHeight) {
        this.pXStart = pXStart;
        this.pYStart = pYStart;
        this.pWidth = pWidth;
        this.pHeight = pHeight;
    }

    public float getpXStart() {
        return pXStart;
    }

    public float getpYStart() {
        return pYStart;
    }

    public float getpWidth() {
        return pWidth;
    }

    public float getpHeight() {
        return pHeight;
    }
}

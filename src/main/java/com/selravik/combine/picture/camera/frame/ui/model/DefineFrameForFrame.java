/*
 * Public fields filled from JSON; Serializable, so it can travel inside PhotoFrames in an Intent.
 */
package com.selravik.combine.picture.camera.frame.ui.model;

import java.io.Serializable;

/**
 * Frames start to end (inclusive, 1-based) of a category use the cell layout result.
 */
public class DefineFrameForFrame implements Serializable {

    public int start;
    public int end;
    public int result;
}

/*
 * Only positionClick has a setter; every other field comes from the JSON. Because of its
 * initialiser, a missing defineFrame reads as an empty list.
 */
package com.selravik.combine.picture.camera.frame.ui.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One frame category: its frames are frame1.png to frame[totalFrame].png in nameFolder, and
 * defineFrame gives the cell layout of each frame. positionClick (1-based) is the frame picked on
 * the client; it travels with the category through the Intent, so it is not transient.
 */
public class PhotoFrames implements Serializable {

    private String nameEn;
    private String nameVi;
    private String nameFolder;
    private String urlCover;
    private int totalFrame;
    /**
     * A frame covered by no range has no entry here.
     */
    private List<DefineFrameForFrame> defineFrame = new ArrayList<>();
    /**
     * 0 until set, which lies outside the 1-based range and so means that no frame has been
     * picked.
     */
    private int positionClick;

    public String getNameEn() {
        return nameEn;
    }

    public String getNameVi() {
        return nameVi;
    }

    public String getNameFolder() {
        return nameFolder;
    }

    public String getUrlCover() {
        return urlCover;
    }

    public int getTotalFrame() {
        return totalFrame;
    }

    public List<DefineFrameForFrame> getDefineFrame() {
        return defineFrame;
    }

    public int getPositionClick() {
        return positionClick;
    }

    public void setPositionClick(int positionClick) {
        this.positionClick = positionClick;
    }
}

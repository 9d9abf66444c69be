/*
 * Both lists start empty and Data has a no-argument constructor, so a list missing from the JSON
 * reads as empty, never as null.
 */
package com.selravik.combine.picture.camera.frame.ui.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The "data" of the frames and stickers lists. Each list answer fills one of the two lists; the
 * other stays empty. Gson gives ArrayLists, so StickerActivity may reorder the stickers in place.
 */
public class Data {

    private List<PhotoFrames> listPhotoFrames = new ArrayList<>();
    private List<ListSticker> listCateSticker = new ArrayList<>();

    public List<PhotoFrames> getListPhotoFrames() {
        return listPhotoFrames;
    }

    public List<ListSticker> getListCateSticker() {
        return listCateSticker;
    }
}

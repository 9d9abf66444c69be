package com.selravik.combine.picture.camera.frame.ui.components;

import java.util.ArrayList;

// SKELETON
public class DefineFrame {
    public ArrayList<ItemFrame> getFrame(int frameId, float width, float height) {
        ArrayList<ItemFrame> list = new ArrayList<ItemFrame>();
        list.add(new ItemFrame(0, 0, width, height));
        return list;
    }
}

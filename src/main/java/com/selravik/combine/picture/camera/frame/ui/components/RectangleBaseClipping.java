package com.selravik.combine.picture.camera.frame.ui.components;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

// SKELETON
public class RectangleBaseClipping extends Rectangle {
    public RectangleBaseClipping(float pX, float pY, float pWidth, float pHeight,
                                 VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
    }
}

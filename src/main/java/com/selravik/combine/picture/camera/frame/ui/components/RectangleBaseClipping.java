package com.selravik.combine.picture.camera.frame.ui.components;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

/**
 * A rectangle that clips its children to its bounds. It starts transparent: it is a container,
 * and a subclass that wants a fill sets its colour.
 */
public class RectangleBaseClipping extends Rectangle {
    public RectangleBaseClipping(float pX, float pY, float pWidth, float pHeight,
                                 VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
        setClippingEnabled(true);
        setColor(Color.TRANSPARENT);
    }
}

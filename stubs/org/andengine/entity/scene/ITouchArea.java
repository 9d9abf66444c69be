// Stand-in for AndEngine's org.andengine.entity.scene.ITouchArea (GLES2 branch): something a scene
// can deliver touches to. contains() takes scene coordinates; onAreaTouched gets the event (scene
// coordinates in getX/getY) and the same point in the area's local coordinates.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface ITouchArea {
    boolean contains(float pX, float pY);

    float[] convertSceneToLocalCoordinates(float pX, float pY);

    boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
}

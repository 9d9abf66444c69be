// Stand-in for AndEngine's org.andengine.engine.camera.Camera: here the camera is always the whole
// surface (scene units = surface pixels), so nothing of it is kept.
package org.andengine.engine.camera;

public class Camera {
    /**
     * The arguments are ignored here, while AndEngine's Camera keeps this rectangle and maps
     * surface touches into the scene through it.
     */
    public Camera(float pX, float pY, float pWidth, float pHeight) {
    }
}

// Stand-in for AndEngine's org.andengine.entity.scene.IOnSceneTouchListener: gets the touches that no
// touch area took.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface IOnSceneTouchListener {
    boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
}

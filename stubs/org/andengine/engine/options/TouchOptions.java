// Stand-in for AndEngine's org.andengine.engine.options.TouchOptions: whether every pointer (multi
// touch) or only the first one reaches the scene.
package org.andengine.engine.options;

public class TouchOptions {
    private boolean mNeedsMultiTouch;

    public TouchOptions setNeedsMultiTouch(boolean pNeedsMultiTouch) {
        mNeedsMultiTouch = pNeedsMultiTouch;
        return this;
    }

    public boolean needsMultiTouch() {
        return mNeedsMultiTouch;
    }
}

// Stand-in for AndEngine's org.andengine.engine.options.ScreenOrientation.
package org.andengine.engine.options;

public enum ScreenOrientation {
    /**
     * Only PORTRAIT_FIXED exists here, while AndEngine's enum also has landscape and sensor-driven
     * orientations.
     */
    PORTRAIT_FIXED
}

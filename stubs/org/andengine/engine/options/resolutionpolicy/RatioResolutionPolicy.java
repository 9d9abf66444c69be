// Stand-in for AndEngine's org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {
    /**
     * The arguments are ignored here, whereas AndEngine's RatioResolutionPolicy keeps this
     * width-to-height ratio.
     */
    public RatioResolutionPolicy(float pCameraWidth, float pCameraHeight) {
    }
}

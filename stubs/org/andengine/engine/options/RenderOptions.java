// Stand-in for AndEngine's org.andengine.engine.options.RenderOptions: GL settings, which a Canvas
// does not have; they are ignored.
package org.andengine.engine.options;

public class RenderOptions {
    public RenderOptions setDithering(boolean pDithering) {
        return this;
    }

    public RenderOptions setMultiSampling(boolean pMultiSampling) {
        return this;
    }
}

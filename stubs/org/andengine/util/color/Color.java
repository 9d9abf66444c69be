// Stand-in for AndEngine's org.andengine.util.color.Color: an RGBA colour with 0..1 float channels.
package org.andengine.util.color;

public class Color {
    /**
     * Only WHITE and TRANSPARENT are defined, whereas AndEngine's Color also offers BLACK, RED,
     * GREEN, BLUE and other constants.
     */
    public static final Color WHITE = new Color(1, 1, 1, 1);
    public static final Color TRANSPARENT = new Color(0, 0, 0, 0);

    private float mRed;
    private float mGreen;
    private float mBlue;
    private float mAlpha;

    public Color(float pRed, float pGreen, float pBlue, float pAlpha) {
        set(pRed, pGreen, pBlue, pAlpha);
    }

    public Color(Color pColor) {
        set(pColor.mRed, pColor.mGreen, pColor.mBlue, pColor.mAlpha);
    }

    public float getRed() {
        return mRed;
    }

    public float getGreen() {
        return mGreen;
    }

    public float getBlue() {
        return mBlue;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(float pAlpha) {
        mAlpha = pAlpha;
    }

    public void set(float pRed, float pGreen, float pBlue, float pAlpha) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
        mAlpha = pAlpha;
    }

    /** The colour as an Android ARGB int, each channel 0..255. */
    public int getARGBPackedInt() {
        return android.graphics.Color.argb(channel(mAlpha), channel(mRed), channel(mGreen), channel(mBlue));
    }

    private static int channel(float pValue) {
        return Math.round(Math.max(0, Math.min(1, pValue)) * 255);
    }
}

// Stand-in for the loading-indicator library com.wang.avi: a view drawing five bars that pulse in
// turn, redrawn while it is shown. Every indicator name draws these bars.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private static final int BARS = 5;
    private static final long PERIOD_MS = 1000;
    private static final long FRAME_MS = 30;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.DKGRAY);
    }

    /**
     * The indicator name is ignored here and the call only asks for a redraw, unlike the
     * com.wang.avi view, which creates the indicator class named by the string and draws that
     * instead.
     */
    public void setIndicator(String indicatorName) {
        invalidate();
    }

    /** Fades the view in. */
    public void smoothToShow() {
        setAlpha(0f);
        setVisibility(VISIBLE);
        animate().alpha(1f).setDuration(300).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / (BARS * 2f - 1);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < BARS; i++) {
            // the middle bar leads, the outer ones follow
            long delay = Math.abs(i - BARS / 2) * PERIOD_MS / 6;
            double phase = ((now + PERIOD_MS - delay) % PERIOD_MS) / (double) PERIOD_MS;
            float scale = 0.3f + 0.7f * (float) Math.abs(Math.cos(Math.PI * phase));
            float half = getHeight() * scale / 2;
            float left = i * 2 * barWidth;
            canvas.drawRoundRect(left, getHeight() / 2f - half, left + barWidth, getHeight() / 2f + half,
                    barWidth / 2, barWidth / 2, paint);
        }
        if (getVisibility() == VISIBLE && isAttachedToWindow()) {
            postInvalidateDelayed(FRAME_MS);
        }
    }
}

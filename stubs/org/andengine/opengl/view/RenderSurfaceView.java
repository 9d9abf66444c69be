// Stand-in for AndEngine's org.andengine.opengl.view.RenderSurfaceView: a plain View that draws the
// engine's scene with a Canvas (scene units = view pixels), is redrawn on every engine tick, and
// hands its touches to the engine.
package org.andengine.opengl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.Scene;

public class RenderSurfaceView extends View {
    private Engine mEngine;

    public RenderSurfaceView(Context pContext) {
        super(pContext);
    }

    /**
     * pRendererListener is ignored, whereas AndEngine passes it to the GL renderer it creates so
     * it hears of surface creation and changes.
     */
    public void setRenderer(Engine pEngine, IRendererListener pRendererListener) {
        mEngine = pEngine;
        pEngine.registerUpdateHandler(new IUpdateHandler() {
            @Override
            public void onUpdate(float pSecondsElapsed) {
                invalidate();
            }

            @Override
            public void reset() {
            }
        });
    }

    @Override
    protected void onDraw(Canvas pCanvas) {
        Scene scene = mEngine == null ? null : mEngine.getScene();
        if (scene != null) {
            scene.onDraw(pCanvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent pEvent) {
        return mEngine != null && mEngine.onTouch(this, pEvent);
    }
}

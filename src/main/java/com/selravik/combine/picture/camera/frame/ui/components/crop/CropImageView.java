/*
 * Keeps two rectangles in view coordinates. mImageRect is where the scaled bitmap is drawn, and
 * mCropRect is the window, which every operation keeps inside mImageRect. layoutImage recomputes
 * the image rectangle whenever the bitmap or the view size changes, then resets the window. A
 * touch sets mDrag to a bit mask of grabbed edges or to MOVE, and move or resize rewrites the
 * window from there. Cropping maps the window back to bitmap pixels through the ratio of bitmap
 * width to drawn width. Loading and cropping run in a background worker and deliver their results
 * in completion callbacks.
 */
package com.selravik.combine.picture.camera.frame.ui.components.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

/**
 * Shows an image fitted in the view and a crop window over it. A drag inside the window moves it,
 * a drag near an edge or a corner resizes it. The window stays on the image, keeps the fixed ratio
 * when one is set, and is an oval for circular crops.
 */
public class CropImageView extends View {
    private static final String TAG = "CropImageView";
    /**
     * The edge flags combine as bits, so a corner is for example LEFT | TOP = 3; MOVE is a
     * separate value that dragAt never combines with edges.
     */
    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;

    /**
     * The distance in pixels within which an edge counts as grabbed. It also sets the margin
     * around the image, the handle size and the smallest window side.
     */
    private final float mTouchRadius;
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mDimPaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandlePaint = new Paint();
    /**
     * Reset and refilled on each draw instead of being allocated in onDraw.
     */
    private final Path mDimPath = new Path();
    private final RectF mImageRect = new RectF();
    private final RectF mCropRect = new RectF();

    /**
     * Null until a decode succeeds; drawing, touching and cropping all check it first.
     */
    private Bitmap mBitmap;
    private boolean mOval;
    private boolean mFixAspectRatio;
    /**
     * Both must be positive while the ratio is fixed, because they are divisors in the window
     * math.
     */
    private int mAspectX = 1, mAspectY = 1;
    private OnCropListener mListener;
    /**
     * Zero when no gesture is active; set on ACTION_DOWN and cleared on up or cancel.
     */
    private int mDrag;
    /**
     * The distance from the finger to the grabbed edge, kept so the edge does not jump to the
     * finger.
     */
    private float mOffsetX, mOffsetY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 24 dp in pixels, for example 72 px at density 3.
        mTouchRadius = 24 * density;
        mDimPaint.setColor(0x99000000);
        // Even-odd filling is what turns the window into an unfilled hole in the dim path.
        mDimPath.setFillType(Path.FillType.EVEN_ODD);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * density);
        mBorderPaint.setColor(Color.WHITE);
        mHandlePaint.setColor(Color.WHITE);
    }

    public void setOnCropListener(OnCropListener listener) {
        mListener = listener;
    }

    public void setOval(boolean oval) {
        mOval = oval;
        invalidate();
    }

    /**
     * Locking a ratio puts the largest window of that ratio in the middle of the image; unlocking
     * keeps the window as it is.
     */
    public void setFixedAspectRatio(boolean fixed, int aspectX, int aspectY) {
        mFixAspectRatio = fixed;
        mAspectX = aspectX;
        mAspectY = aspectY;
        if (fixed) {
            resetCropWindow();
            invalidate();
        }
    }

    /**
     * Decodes the image in the background, reduced by the smallest power of two that brings both
     * sides within twice the screen's longer side. An unreadable image shows nothing.
     */
    public void setImageUriAsync(final Uri uri) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // On a 1080 x 1920 screen, for example, maxSide is 3840.
        final int maxSide = 2 * Math.max(metrics.widthPixels, metrics.heightPixels);
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            private Bitmap bitmap;

            @Override
            public void onDoBackGround(boolean isCancelled) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the size into outWidth and outHeight; it decodes
                    // no pixels.
                    options.inJustDecodeBounds = true;
                    decode(uri, options);
                    options.inSampleSize = 1;
                    // Example: a 9000 x 6000 image with maxSide 3840. 9000/1 and 9000/2 are both
                    // too large, but 9000/4 = 2250 is not, so inSampleSize ends at 4.
                    while (options.outWidth / options.inSampleSize > maxSide || options.outHeight / options.inSampleSize > maxSide) {
                        options.inSampleSize *= 2;
                    }
                    options.inJustDecodeBounds = false;
                    bitmap = decode(uri, options);
                } catch (Exception e) {
                    L.e(TAG, "decode " + uri + ": " + e);
                }
            }

            @Override
            public void onCompleted() {
                // Runs after the background step; layoutImage then fits the new bitmap and resets
                // the window.
                mBitmap = bitmap;
                layoutImage();
            }
        });
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws Exception {
        // Each decode opens a fresh stream, because the first pass uses up the stream;
        // try-with-resources closes it.
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * Turns the image clockwise by a multiple of 90 degrees; the window starts again on it.
     */
    public void rotateImage(int degrees) {
        if (mBitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
            // The window is reset to the whole image or to the centred ratio window, so the
            // previous selection is lost.
            layoutImage();
        }
    }

    /**
     * Cuts the window's part of the image on a worker thread and hands it to the listener on the
     * main thread (null without an image). An oval window leaves the corners transparent.
     */
    public void getCroppedImageAsync() {
        // Captured now, so reassigning mBitmap or the shape on the main thread does not change a
        // crop already in progress.
        final Bitmap source = mBitmap;
        final boolean oval = mOval;
        final Rect area = new Rect();
        if (source != null) {
            // One scale serves both axes, because layoutImage scaled them equally. For example, a
            // 4000-px wide bitmap drawn 1000 px wide gives 4, so a window edge 250 px right of the
            // image edge is bitmap column 1000.
            float scale = source.getWidth() / mImageRect.width();
            area.set(Math.round((mCropRect.left - mImageRect.left) * scale), Math.round((mCropRect.top - mImageRect.top) * scale),
                    Math.round((mCropRect.right - mImageRect.left) * scale), Math.round((mCropRect.bottom - mImageRect.top) * scale));
            // Rounding can push an edge one pixel past the bitmap, and the intersection trims it;
            // without a source the area stays empty.
            area.intersect(0, 0, source.getWidth(), source.getHeight());
        }
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            private Bitmap result;

            @Override
            public void onDoBackGround(boolean isCancelled) {
                // An empty area leaves result null, so the listener receives null.
                if (area.isEmpty()) {
                    return;
                }
                result = Bitmap.createBitmap(source, area.left, area.top, area.width(), area.height());
                if (oval) {
                    Bitmap out = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(out);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    canvas.drawOval(new RectF(0, 0, area.width(), area.height()), paint);
                    // SRC_IN draws the crop only where the oval left opaque pixels.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(result, 0, 0, paint);
                    result = out;
                }
            }

            @Override
            public void onCompleted() {
                // mListener must be set before cropping starts; it is read when the crop finishes.
                mListener.OnCropComplete(result);
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    /**
     * Fits the image in the middle of the view, leaving room for the handles, and puts the window
     * back on it.
     */
    private void layoutImage() {
        // Layout waits until there is both a bitmap and a measured width; whichever comes last,
        // onSizeChanged or the decode, does the work.
        if (mBitmap != null && getWidth() > 0) {
            float margin = mTouchRadius / 2;
            // Example: a 1000 x 800 view with margin 36 and a 2000 x 1000 bitmap gives
            // min(928/2000, 728/1000) = 0.464, so the image is drawn at 928 x 464, centred.
            float scale = Math.min((getWidth() - 2 * margin) / mBitmap.getWidth(), (getHeight() - 2 * margin) / mBitmap.getHeight());
            float w = mBitmap.getWidth() * scale, h = mBitmap.getHeight() * scale;
            mImageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
            resetCropWindow();
        }
        invalidate();
    }

    /**
     * The whole image, or the largest window of the fixed ratio in its middle.
     */
    private void resetCropWindow() {
        mCropRect.set(mImageRect);
        if (mFixAspectRatio) {
            // The width is either the image width or the width the image height allows at the
            // ratio. A 928 x 464 image at 1:1 gives w = h = 464, an inset of 232 on each side and
            // 0 top and bottom.
            float w = Math.min(mImageRect.width(), mImageRect.height() * mAspectX / mAspectY);
            float h = w * mAspectY / mAspectX;
            mCropRect.inset((mImageRect.width() - w) / 2, (mImageRect.height() - h) / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        // The bitmap is scaled into mImageRect on each draw; the bitmap itself keeps its decoded
        // size.
        canvas.drawBitmap(mBitmap, null, mImageRect, mBitmapPaint);
        // The image outside the window is dimmed: the even-odd path is the image minus the window.
        mDimPath.reset();
        mDimPath.addRect(mImageRect, Path.Direction.CW);
        if (mOval) {
            mDimPath.addOval(mCropRect, Path.Direction.CW);
            // Oval mode adds an oval border; the rectangular border and the handles below are
            // drawn in both modes.
            canvas.drawOval(mCropRect, mBorderPaint);
        } else {
            mDimPath.addRect(mCropRect, Path.Direction.CW);
        }
        canvas.drawPath(mDimPath, mDimPaint);
        canvas.drawRect(mCropRect, mBorderPaint);
        // Corner handles are squares half a touch radius wide, for example 36 px at density 3.
        float s = mTouchRadius / 4;
        for (float x : new float[]{mCropRect.left, mCropRect.right}) {
            for (float y : new float[]{mCropRect.top, mCropRect.bottom}) {
                canvas.drawRect(x - s, y - s, x + s, y + s, mHandlePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDrag = dragAt(x, y);
                // The grabbed edges (or the window's top-left when moving) keep their distance
                // from the finger.
                mOffsetX = ((mDrag & RIGHT) != 0 ? mCropRect.right : mCropRect.left) - x;
                mOffsetY = ((mDrag & BOTTOM) != 0 ? mCropRect.bottom : mCropRect.top) - y;
                // Returning false when nothing is grabbed lets the touch go elsewhere, and the
                // view gets no further events of that gesture.
                return mDrag != 0;
            case MotionEvent.ACTION_MOVE:
                // A zero mDrag cannot reach this line, because a false down ends delivery; single
                // edges and corner pairs go to resize.
                if (mDrag == MOVE) {
                    move(x + mOffsetX, y + mOffsetY);
                } else {
                    resize(x + mOffsetX, y + mOffsetY);
                }
                invalidate();
                return true;
            default:
                // Up, cancel and any other action end the gesture.
                mDrag = 0;
                return true;
        }
    }

    /**
     * The edges within reach of the finger (two at a corner), else MOVE inside the window, else 0.
     */
    private int dragAt(float x, float y) {
        if (mBitmap == null) {
            return 0;
        }
        RectF r = mCropRect;
        float d = mTouchRadius;
        // An edge counts only where the finger is alongside the window's span, with up to one
        // touch radius allowed past each end.
        boolean alongX = x > r.left - d && x < r.right + d;
        boolean alongY = y > r.top - d && y < r.bottom + d;
        int drag = 0;
        // When both are in reach, left wins over right, as in a window narrower than twice the
        // radius; top wins over bottom in the same way.
        if (alongY && Math.abs(x - r.left) < d) {
            drag |= LEFT;
        } else if (alongY && Math.abs(x - r.right) < d) {
            drag |= RIGHT;
        }
        if (alongX && Math.abs(y - r.top) < d) {
            drag |= TOP;
        } else if (alongX && Math.abs(y - r.bottom) < d) {
            drag |= BOTTOM;
        }
        // A touch inside the window but near an edge resizes instead of moving; a touch outside
        // every zone returns 0.
        return drag == 0 && r.contains(x, y) ? MOVE : drag;
    }

    private void move(float left, float top) {
        float w = mCropRect.width(), h = mCropRect.height();
        // The top-left corner is clamped so the whole window, at its unchanged size, stays on the
        // image.
        left = clamp(left, mImageRect.left, mImageRect.right - w);
        top = clamp(top, mImageRect.top, mImageRect.bottom - h);
        mCropRect.set(left, top, left + w, top + h);
    }

    /**
     * The grabbed edges go to (x, y) within the image, the window no smaller than two touch radii.
     * With a fixed ratio the size follows the grabbed edges while the opposite edges stay (an axis
     * not grabbed keeps its centre), as large as the image allows.
     */
    private void resize(float x, float y) {
        RectF r = mCropRect, img = mImageRect;
        float min = 2 * mTouchRadius;
        float left = r.left, top = r.top, right = r.right, bottom = r.bottom;
        if ((mDrag & LEFT) != 0) {
            // The clamps keep at least min between the dragged edge and the opposite one; with min
            // 144 and right at 600, left can go no further right than 456.
            left = clamp(x, img.left, right - min);
        } else if ((mDrag & RIGHT) != 0) {
            right = clamp(x, left + min, img.right);
        }
        if ((mDrag & TOP) != 0) {
            top = clamp(y, img.top, bottom - min);
        } else if ((mDrag & BOTTOM) != 0) {
            bottom = clamp(y, top + min, img.bottom);
        }
        if (mFixAspectRatio) {
            float ratio = (float) mAspectX / mAspectY;
            boolean horizontal = (mDrag & (LEFT | RIGHT)) != 0, vertical = (mDrag & (TOP | BOTTOM)) != 0;
            float w = right - left;
            // When only top or bottom is grabbed, the width follows the height; at a corner the
            // larger of the two sizes wins.
            if (!horizontal) {
                w = (bottom - top) * ratio;
            } else if (vertical) {
                w = Math.max(w, (bottom - top) * ratio);
            }
            // Room is measured from the edges as they were before this move, in r, not from the
            // clamped values.
            float roomX = room(mDrag & LEFT, mDrag & RIGHT, r.left, r.right, img.left, img.right);
            float roomY = room(mDrag & TOP, mDrag & BOTTOM, r.top, r.bottom, img.top, img.bottom);
            // The shorter side is at least min, and the width is at most what both axes allow.
            // With ratio 2, roomX 800 and roomY 300, the cap is min(800, 600) = 600, so the height
            // is at most 300.
            w = Math.min(Math.max(w, min * Math.max(1, ratio)), Math.min(roomX, roomY * ratio));
            float h = w / ratio;
            // Placement follows the start rule, so the fixed edge, or the centre, stays where it
            // was before the move.
            left = start(mDrag & LEFT, mDrag & RIGHT, r.left, r.right, w);
            top = start(mDrag & TOP, mDrag & BOTTOM, r.top, r.bottom, h);
            right = left + w;
            bottom = top + h;
        }
        r.set(left, top, right, bottom);
    }

    /**
     * Where a span of the given size starts on one axis: a grabbed low edge keeps the high end, a
     * grabbed high edge keeps the low end, an axis not grabbed keeps its centre.
     */
    private static float start(int low, int high, float lo, float hi, float size) {
        // Example: lo 100, hi 500 and size 300 with nothing grabbed gives (600 - 300) / 2 = 150,
        // so the span 150..450 keeps its centre at 300.
        return low != 0 ? hi - size : high != 0 ? lo : (lo + hi - size) / 2;
    }

    /**
     * The longest span the image (from min to max) leaves on one axis under the same rule.
     */
    private static float room(int low, int high, float lo, float hi, float min, float max) {
        // On an axis not grabbed, the span can reach twice the shorter distance from its centre to
        // the bounds; lo 100 and hi 500 on 0..1000 give min(600, 1400) = 600.
        return low != 0 ? hi - min : high != 0 ? max - lo : Math.min(lo + hi - 2 * min, 2 * max - lo - hi);
    }

    private static float clamp(float value, float min, float max) {
        // If min is greater than max, min wins.
        return Math.max(min, Math.min(max, value));
    }
}

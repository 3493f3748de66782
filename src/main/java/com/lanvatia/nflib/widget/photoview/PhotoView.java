/*
 * Shows a drawable through an image matrix built from two parts: a fit-and-centre matrix,
 * recomputed whenever the drawable or the view size changes, and a user matrix that pinch, drag
 * and double-tap gestures scale and translate. Every change to the user matrix goes through
 * applyMatrix. It clamps the picture so no empty gap is left on a side the picture overfills, then
 * installs fit followed by user as the image matrix. Each touch event goes first to the scale
 * detector, then to the gesture detector, and finally decides whether the enclosing parent may
 * take over the gesture.
 */
package com.lanvatia.nflib.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.luck.picture.lib.photoview.OnViewTapListener;

/**
 * ImageView for looking at a photo: the picture starts fitted and centred; pinching zooms it
 * (between fitted and the maximum scale), dragging moves a zoomed picture, a double tap zooms in
 * or back out, and a single tap is reported to the OnViewTapListener.
 */
public class PhotoView extends ImageView {
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    /** Fits the drawable into the view. */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and pan on top of the fit. */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch matrix holding fit then user; getDisplayRect and applyMatrix rebuild it before each
     * use, so nothing in it carries over between calls.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused result of getDisplayRect: every call overwrites it, so a caller must finish reading
     * it before calling again.
     */
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Upper bound for getScale, relative to the fitted size; zoomBy clamps every zoom into the
     * range 1 to maximumScale.
     */
    private float maximumScale = 3f;
    private OnViewTapListener onViewTapListener;
    /**
     * X of the previous touch event, so onTouchEvent can tell a rightward drag from a leftward
     * one.
     */
    private float lastTouchX;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Calls super directly because this class's own setScaleType ignores every value.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the change since the last callback, so successive callbacks
                // compound through zoomBy.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // During a pinch the focus point moves as well; skipping the scroll keeps the
                // picture from being panned twice.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // distanceX is the old position minus the new one, hence the negation.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Example with maximumScale 3: at scale 1 the target is 2.5 and the factor passed
                // is 2.5; at scale 2 the target is 1 and the factor is 0.5. The 1.01 margin
                // absorbs rounding left by repeated pinches.
                float target = scale > 1.01f ? 1f : Math.min(DOUBLE_TAP_SCALE, maximumScale);
                zoomBy(target / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                    return true;
                }
                // With no listener the tap falls back to the view's normal click handling.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.onViewTapListener = listener;
    }

    /** Largest zoom, as a multiple of the fitted size (at least 1). */
    public void setMaximumScale(float maximumScale) {
        this.maximumScale = Math.max(1f, maximumScale);
        // Example: at scale 3, lowering the maximum to 2 calls zoomBy(2/3) about the centre, and
        // zoomBy lands on exactly 2.
        if (getScale() > this.maximumScale) {
            zoomBy(this.maximumScale / getScale(), getWidth() / 2f, getHeight() / 2f);
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Zooming works on the image matrix, so the scale type stays MATRIX.
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor may set a drawable before this class's fields exist.
        if (baseMatrix != null) {
            resetMatrices();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (baseMatrix != null) {
            resetMatrices();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (baseMatrix != null) {
            resetMatrices();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrices();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a drawable the view behaves like a plain ImageView.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // A zoomed picture keeps the gesture from the pager around it, unless it is dragged outward
        // at an edge it has reached so the pager may turn the page.
        float dx = event.getX() - lastTouchX;
        lastTouchX = event.getX();
        if (getParent() != null) {
            // Keep the gesture when zoomed or with several fingers. On a one-finger move, release
            // it when dragging right while the left edge is within a pixel of the view's left, or
            // when dragging left while the right edge is at the view's right. For example,
            // dragging right with rect.left at 0 lets the pager turn back a page.
            boolean keep = getScale() > 1.01f || event.getPointerCount() > 1;
            if (keep && event.getPointerCount() == 1 && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                RectF rect = getDisplayRect();
                keep = (dx <= 0 || rect.left < -1) && (dx >= 0 || rect.right > getWidth() + 1);
            }
            getParent().requestDisallowInterceptTouchEvent(keep);
        }
        // Always consumes the event, so the detectors keep receiving the rest of the gesture.
        return true;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // Example: at scale 2 with factor 2 and maximum 3, the target is 3 and postScale applies
        // 1.5; a factor that would drop below 1 stops at the fitted size.
        float target = Math.max(1f, Math.min(maximumScale, scale * factor));
        suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    private float getScale() {
        // Only scale X is read. postScale here always scales both axes equally and translations
        // leave it untouched, so it equals the zoom relative to the fit, with 1 meaning fitted.
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Discards any zoom and pan; the picture returns to fitted and centred.
     */
    private void resetMatrices() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        suppMatrix.reset();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Without a drawable, a laid-out view or a positive intrinsic size, the fit stays the
        // identity.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF target = new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + viewWidth, getPaddingTop() + viewHeight);
            // CENTER keeps the aspect ratio, scales the picture to fit inside the padded area, and
            // centres it there.
            baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** Keeps the picture on screen (centred where it is smaller than the view), then shows it. */
    private void applyMatrix() {
        if (getDrawable() == null) {
            setImageMatrix(baseMatrix);
            return;
        }
        RectF rect = getDisplayRect();
        float dx = 0;
        float dy = 0;
        int width = getWidth();
        int height = getHeight();
        // Example: in a 1080-wide view, a picture 540 wide with left at 100 gets dx = 270 - 100 =
        // 170, which centres it. A wider picture instead has its left edge pulled to 0 or its
        // right edge pulled to the width.
        if (rect.width() <= width) {
            dx = (width - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < width) {
            dx = width - rect.right;
        }
        if (rect.height() <= height) {
            dy = (height - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < height) {
            dy = height - rect.bottom;
        }
        // The correction goes into suppMatrix, so the next gesture starts from the clamped
        // position.
        suppMatrix.postTranslate(dx, dy);
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            displayRect.set(0, 0, 0, 0);
            return displayRect;
        }
        // Same order as in applyMatrix: fit first, then the user's zoom and pan.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }
}

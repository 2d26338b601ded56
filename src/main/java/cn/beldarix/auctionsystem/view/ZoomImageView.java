/*
 * Both detectors receive every touch. The scale listener keeps a running scale held between 1 and
 * 4 and applies each step to the matrix about the pinch point. The drag listener moves the matrix
 * only while the scale is above 1. On the first zoom, the fitted image matrix is copied before the
 * switch to MATRIX, and dropping back to 1 restores FIT_CENTER, so the next zoom copies a fresh
 * matrix.
 */
package cn.beldarix.auctionsystem.view;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image the user zooms with two fingers (1x to 4x, about the pinch point) and drags while zoomed; back at 1x
 * it is fitted and centred again.
 */
public class ZoomImageView extends ImageView {
    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector dragDetector;

    public ZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is clamped so that scale times factor stays between 1 and 4. At scale
                // 3, a factor of 2 becomes min(2, 4/3) ≈ 1.33, which gives a scale of 4. At scale
                // 1, pinching in with 0.8 becomes max(1, 0.8) = 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                if (getScaleType() != ScaleType.MATRIX) {
                    // Copying the matrix Android computed for FIT_CENTER makes zooming start from
                    // the image as it is shown, with no jump.
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                scale *= factor;
                // Float rounding can leave the scale just below 1, so it is reset to exactly 1 and
                // the fitted, centred layout returns.
                if (scale <= 1f) {
                    scale = 1f;
                    setScaleType(ScaleType.FIT_CENTER);
                    return true;
                }
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        dragDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    // onScroll reports the previous position minus the current one, so the
                    // distance is negated to move the image along with the finger.
                    matrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While zoomed the drag moves the image instead of turning the ViewPager's page.
        getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        scaleDetector.onTouchEvent(event);
        dragDetector.onTouchEvent(event);
        // Returning true keeps the whole gesture, including later pointers, coming to this view.
        return true;
    }
}

/*
 * Pinch zoom for an ImageView. Touch events go to a ScaleGestureDetector, and each onScale step
 * multiplies the displayed image matrix by a factor around the fingers' focus point. The factor is
 * clamped so the total zoom stays between 1x and 3x.
 */
package com.torviza.seeyou.ui.phoneview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view that zooms with two fingers around their focus point (1x to 3x).
 */
public class PhotoView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	/**
	 * Total zoom applied so far; each step is clamped against it.
	 */
	private float scale = 1f;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// a plain tap still reaches the click listener
		return scaleDetector.isInProgress() || super.onTouchEvent(event);
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// Example: at scale 2.5, a detector factor of 1.5 gives 3.75, which is clamped to 3, so
		// the step is 3 / 2.5 = 1.2.
		float factor = Math.max(1f, Math.min(3f, scale * detector.getScaleFactor())) / scale;
		scale *= factor;
		// Starting from the current image matrix makes each step build on the previous one.
		matrix.set(getImageMatrix());
		matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
		// Without the MATRIX scale type, the view would ignore the matrix set next.
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(matrix);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning true lets the detector keep sending onScale for this gesture.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}

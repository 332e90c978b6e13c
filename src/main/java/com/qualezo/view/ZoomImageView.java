/*
 * Keeps one Matrix as the image transform. fit resets it so the drawable is centred and fitted at
 * scale 1. The pinch listener scales the matrix around the fingers, and onTouchEvent adds movement
 * while zoomed. The scale field holds the product of all pinch factors, which lets each pinch be
 * clamped against the fitted size.
 */
package com.qualezo.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

// An ImageView fitted to its size that zooms with two fingers (1x-4x) and pans when zoomed
public class ZoomImageView extends ImageView {
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private float scale = 1;
	private float lastX;
	private float lastY;

	public ZoomImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Turns the wanted total into an allowed step. For example, at scale 3.5 a pinch
				// factor of 1.5 asks for 5.25; that is held to 4, so the step is 4/3.5 ≈ 1.14.
				float factor = Math.max(1, Math.min(4, scale * detector.getScaleFactor())) / scale;
				scale *= factor;
				// Scaling around the focus point keeps the spot between the fingers still on
				// screen.
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// A new image is refitted, which throws away any zoom or movement from the old one.
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A size change also refits, so the image is fitted again to the new size at scale 1.
		fit();
	}

	private void fit() {
		Drawable d = getDrawable();
		// Waits until the view has a width and the drawable has a real size. A drawable with no
		// intrinsic size reports -1.
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		// Resetting scale to 1 makes the pinch clamp measure from the fitted size again.
		scale = 1;
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, so its isInProgress state below is up to date.
		scaleDetector.onTouchEvent(event);
		// The image only moves when zoomed and no pinch is running, so a two-finger gesture does
		// not also pan it.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && scale > 1 && !scaleDetector.isInProgress()) {
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			setImageMatrix(matrix);
		}
		// The position is saved on every event, including the press, so the first move is measured
		// from where the finger went down.
		lastX = event.getX();
		lastY = event.getY();
		// while zoomed, the pager around it must not take the drag
		getParent().requestDisallowInterceptTouchEvent(scale > 1);
		// Every event is taken, so the view receives the whole gesture.
		return true;
	}
}

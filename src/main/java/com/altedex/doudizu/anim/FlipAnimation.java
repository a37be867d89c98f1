/*
 * An 800 ms view animation that turns a view half a turn about its Y or X axis through its center
 * point. The view moves away from the camera toward the middle of the turn, and the back face is
 * shown past halfway, while a FlipListener gets each frame's progress.
 */
package com.altedex.doudizu.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation {
	private boolean rotateAroundY = true;
	private Camera camera;
	private final float centerX;
	private final float centerY;
	private final boolean reverse;
	private FlipListener listener;

	public FlipAnimation(float centerX, float centerY, boolean reverse, boolean isY) {
		rotateAroundY = isY;
		this.centerX = centerX;
		this.centerY = centerY;
		this.reverse = reverse;
		setDuration(800);
	}

	@Override
	public final void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The Camera is made here, so applyTransformation works only after initialize has been
		// called.
		camera = new Camera();
	}

	public final void setListener(FlipListener listener) {this.listener = listener;}

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation m) {
		if (listener != null) {
			listener.onFlipProgress(interpolatedTime);
		}
		float fromDegrees, toDegrees;
		fromDegrees = 0;
		// reverse picks the direction of the turn: +180 or -180 degrees.
		toDegrees = reverse ? 180f : -180f;
		float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

		float depthZ = 310;
		// The depth rises and falls in a triangle: 0 at t=0 and t=1, and 310*0.5 = 155 at t=0.5.
		depthZ *= (0.5f - Math.abs(interpolatedTime - 0.5f));
		boolean portraitFaceVisible = (interpolatedTime > .5f);//前后脸

		Matrix matrix = m.getMatrix();

		if (portraitFaceVisible) {
			// Past halfway, shifting by -180 keeps the back face from showing mirrored; with
			// reverse at t=0.75, 135 becomes -45.
			degrees += -180;
		}

		camera.save();

		camera.translate(0, 0, depthZ);

		if (rotateAroundY)
			camera.rotateY(degrees);
		else
			camera.rotateX(degrees);

		camera.getMatrix(matrix);

		camera.restore();

		// These translations make the rotation turn about (centerX, centerY) and not about the
		// view's top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}

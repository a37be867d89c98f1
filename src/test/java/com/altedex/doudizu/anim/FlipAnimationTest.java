/*
 * Checks that FlipAnimation passes its progress to the listener set on it each time a frame's
 * transformation is computed.
 */
package com.altedex.doudizu.anim;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.animation.Transformation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlipAnimationTest {
	@Test
	public void flipReportsItsProgress() {
		final List<Float> progress = new ArrayList<Float>();
		View view = new View(RuntimeEnvironment.getApplication());
		view.layout(0, 0, 100, 60);
		FlipAnimation flip = new FlipAnimation(50, 30, true, false);
		flip.setListener(new FlipListener() {
			public void onFlipProgress(float p) {
				progress.add(p);
			}
		});
		view.setAnimation(flip);
		// initialize gives the animation the view's 100 by 60 size and its parent's, and
		// setStartTime(0) lets the frame times below be read as elapsed milliseconds.
		flip.initialize(view.getWidth(), view.getHeight(), 100, 60);
		flip.setStartTime(0);
		Transformation t = new Transformation();
		flip.getTransformation(400, t);
		flip.getTransformation(800, t);
		// Two frames give two reports: 0.5 is expected at 400 ms and 1 at 800 ms, so the animation
		// is expected to run 800 ms.
		assertEquals(2, progress.size());
		assertEquals(0.5f, progress.get(0), 0.001f);
		assertEquals(1f, progress.get(1), 0.001f);
	}
}

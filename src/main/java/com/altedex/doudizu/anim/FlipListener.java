/*
 * Receives FlipAnimation's interpolated time each time a frame is applied.
 */
package com.altedex.doudizu.anim;

public interface FlipListener {
	public void onFlipProgress(float progress);
}

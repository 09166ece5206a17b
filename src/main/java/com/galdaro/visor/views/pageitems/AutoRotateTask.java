/*
 * Advances a View360View one frame per tick and reposts itself on the view's handler after the
 * item's speed delay. At the end of the frames it wraps to frame 0 when the item loops and holds
 * the last frame otherwise.
 */
package com.galdaro.visor.views.pageitems;

import com.galdaro.visor.xml.objects.Item360;

class AutoRotateTask implements Runnable {
	
	final View360View owner;

	AutoRotateTask(View360View owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		if (!owner.paused) {
			owner.frameIndex++;
			// With 36 frames, index 35 becomes 36 here, then 0 when looping or 35 again when not.
			if (owner.frameIndex == ((Item360) owner.page).getFrames().size()) {
				// Loop back to the first frame or stay on the last one
				owner.frameIndex = ((Item360) owner.page).isLoop() ? 0 : owner.frameIndex - 1;
			}

			owner.loadFrame();
			if (owner.frameIndex < ((Item360) owner.page).getFrames().size()) {
				owner.handler.postDelayed(owner.autoRotate, ((Item360) owner.page).getSpeed());
			}
		}
	}
}

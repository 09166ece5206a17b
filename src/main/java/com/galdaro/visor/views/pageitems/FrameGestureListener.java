/*
 * Turns drags on a View360View into frame steps and taps into pause toggling, writing the owner's
 * frameIndex, paused and scrolled fields that AutoRotateTask also reads. A drag pauses autoplay; a
 * confirmed tap resumes it by reposting the owner's autoRotate task.
 */
package com.galdaro.visor.views.pageitems;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.galdaro.visor.xml.objects.Item360;

class FrameGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	final View360View owner;

	private float totalX, totalY;

	FrameGestureListener(View360View owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true claims the gesture, so the detector delivers the later scroll and tap
		// callbacks.
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		this.totalX += distanceX;
		this.totalY += distanceY;
		this.owner.scrolled = true;
		if (((Item360) owner.page).getAutoplay() == 1 && !owner.paused) {
			this.owner.paused = true;
			this.owner.handler.removeCallbacksAndMessages(null);
		}
		double length = Math.sqrt(Math.pow(totalX, 2) + Math.pow(totalY, 2));
		// The value from getFrameCount() is used here as an angle in radians, and the summed drag
		// is projected onto that direction to give a signed distance.
		double angle = Math.acos(-totalX / length)
				* ((((Item360) owner.page).getFrameCount() < Math.PI && -totalY < 0) || (((Item360) owner.page).getFrameCount() > Math.PI && -totalY > 0) ? -1
						: 1);
		double distance = length * Math.cos((((Item360) owner.page).getFrameCount()) - angle);

		double pixelsPerFrame = this.owner.getWidth() / (double) (((Item360) owner.page).getFrames().size());

		// With a 720 px wide view and 36 frames, each frame takes 20 px; a distance of -65 moves
		// floor(3.25) = 3 frames back.
		if (Math.abs(distance) > pixelsPerFrame) {
			double numToMove = Math.floor(Math.abs(distance) / pixelsPerFrame)
					* (distance < 0 ? -1 : 1);
			this.owner.frameIndex += numToMove;
			if (this.owner.frameIndex < 0){
				if(((Item360) owner.page).isLoop()){
					// When looping, -2 with 36 frames wraps to 34; without looping the index is
					// clamped to the first or last frame.
					this.owner.frameIndex = ((Item360) owner.page).getFrames().size() + this.owner.frameIndex;
				}else{
					this.owner.frameIndex = 0;
				}
			}
			if (this.owner.frameIndex >= ((Item360) owner.page).getFrames().size()){
				if(((Item360) owner.page).isLoop()){
					this.owner.frameIndex %= ((Item360) owner.page).getFrames().size();
				}else{
					this.owner.frameIndex = ((Item360) owner.page).getFrames().size() - 1;
				}
			}
			// Resetting the totals drops any leftover pixels, so the next step needs a full
			// frame's width of new drag.
			this.totalX = this.totalY = 0;
			this.owner.loadFrame();
		}
		return true;
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		this.owner.endTracking();
		if (this.owner.scrolled)
			this.owner.trackView(false);
		this.owner.scrolled = false;
		return true;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		this.owner.paused = !this.owner.paused;
		if (!this.owner.paused && (((Item360) owner.page).getAutoplay() == 1))
			this.owner.handler.postDelayed(owner.autoRotate, ((Item360) owner.page).getSpeed());
		this.owner.scrolled = false;
		return true;
	}
}

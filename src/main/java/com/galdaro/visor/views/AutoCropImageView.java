/*
 * Image view that, whenever its frame is wider or taller than the drawable, scales the drawable up
 * from the top-left corner until it covers the whole frame; the overflow is cropped. The scale is
 * recomputed in setFrame on every layout and each time a new bitmap is set.
 */
package com.galdaro.visor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AutoCropImageView extends ImageView {
	public AutoCropImageView(Context context) {
		super(context);
	}

	public AutoCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoCropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		float frameWidth = r - l;
		float frameHeight = b - t;
		float sx = 1;
		
		// With no image yet there is nothing to scale; the frame is set as it is.
		if (this.getDrawable() == null) {
			return super.setFrame(l, t, r, b);
		}
		int intrinsicDrawableWidth = this.getDrawable().getIntrinsicWidth();
		int intrinsicDrawableHeight = this.getDrawable().getIntrinsicHeight();
 
		// The larger of the two ratios is used so that both sides are covered. For example, a
		// 200x100 image in a 300x300 frame gives 1.5 and 3.0, so a scale of 3.0 produces 600x300.
		// When the image is at least as large as the frame in both directions, the scale stays 1.
		if (frameWidth > intrinsicDrawableWidth || frameHeight > intrinsicDrawableHeight) {
			float sx1 = frameWidth / intrinsicDrawableWidth;
			float sy1 = frameHeight / intrinsicDrawableHeight;
			sx = Math.max(sx1, sy1);
		}
		
		Matrix mMatrix = this.getImageMatrix();
		mMatrix.setScale(sx, sx, 0, 0);
		this.setImageMatrix(mMatrix);
 
		return super.setFrame(l, t, r, b);
	}
	
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		// Re-runs the scaling with the current bounds, since a new bitmap can have a different
		// intrinsic size.
		setFrame(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
	}
}

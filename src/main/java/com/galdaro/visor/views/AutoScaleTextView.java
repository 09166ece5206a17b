package com.galdaro.visor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.galdaro.R;

public class AutoScaleTextView extends TextView {

	// Minimum text size for this text view
	private float minTextSize;

	// Max size specified in the TextView's initial layout attributes
	private float maxTextSize;

	// Paint used to measure the text
	private Paint measurePaint;

	public AutoScaleTextView(Context context) {
		this(context, null);
	}

	public AutoScaleTextView(Context context, AttributeSet attrs) {
		// Passes the view's own style attribute as the default style.
		this(context, attrs, R.attr.autoScaleTextViewStyle);
	}

	public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		measurePaint = new Paint();

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.AutoScaleTextView, defStyle, 0);
		// Index 0 is the first attribute of the styleable; 10 px is the default minimum.
		minTextSize = a.getDimension(0,
				10);

		a.recycle();

		// Get the text size specified in the layout attributes
		// This is limit to resize to
		this.maxTextSize = this.getTextSize();
	}

	/**
	 * Set the lower text size limit
	 * 
	 * @param minTextSize
	 */
	public void setMinTextSize(float minTextSize) {
		this.minTextSize = minTextSize;
	}

	/**
	 * Fits the text size to the given width
	 */
	private void fitTextToWidth(String text, int viewWidth) {
		if (viewWidth <= 0)
			return;

		if (null == text || text.length() == 0) {
			return;
		}

		// Padding is subtracted so the text fits the content area.
		final int targetWidth = viewWidth - this.getPaddingLeft()
				- this.getPaddingRight();

		float textSize = this.maxTextSize;
		float fittedSize = this.minTextSize;

		measurePaint.set(this.getPaint());

		// Binary search between min and max until they are 0.5 px apart; fittedSize always stays a
		// size that fits, or the minimum.
		while ((textSize - fittedSize) > 0.5F) {
			float size = (textSize + fittedSize) / 2;
			measurePaint.setTextSize(size);
			if (measurePaint.measureText(text) >= targetWidth)
				textSize = size; // too big
			else
				fittedSize = size; // too small
		}

		// Set the final text size
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, fittedSize);
	}

	/**
	 * Overrides {@link TextView#onTextChanged(CharSequence, int, int, int)} to
	 * support best text size fitting.
	 */
	@Override
	protected void onTextChanged(final CharSequence text, final int start,
			final int before, final int after) {
		fitTextToWidth(text.toString(), this.getWidth());
	}

	/**
	 * Overrides {@link TextView#onSizeChanged(int, int, int, int)} to support
	 * best text size fitting.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Refits only when the width changes; height changes do not affect the fit.
		if (w != oldw) {
			fitTextToWidth(this.getText().toString(), w);
		}
	}
}

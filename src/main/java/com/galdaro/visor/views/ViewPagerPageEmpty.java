/*
 * White placeholder page with a centred indeterminate spinner and a line of text above it, which
 * setInfoText changes.
 */
package com.galdaro.visor.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewPagerPageEmpty extends RelativeLayout
{
	private TextView infoText;

	public ViewPagerPageEmpty(Context context)
	{
		// The shorter constructors pass null attributes where none are given and -1 as the default
		// style.
		this(context, null, -1);
	}

	public ViewPagerPageEmpty(Context context, AttributeSet attrs)
	{
		this(context, attrs, -1);
	}

	public ViewPagerPageEmpty(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews()
	{
		setBackgroundColor(Color.WHITE);
		ProgressBar progressBar = new ProgressBar(getContext());
		progressBar.setIndeterminate(true);
		// The spinner needs an id so the text's ABOVE rule can refer to it.
		progressBar.setId(Integer.MAX_VALUE);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(params);

		addView(progressBar);

		this.infoText = new TextView(getContext());
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The text is centred horizontally above the spinner, 20 px clear of it.
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ABOVE, progressBar.getId());
		params.setMargins(0, 0, 0, 20);
		this.infoText.setLayoutParams(params);
		// Size 20 is in scaled pixels, the unit setTextSize(float) uses.
		this.infoText.setTextSize(20.0F);
		this.infoText.setTextColor(Color.parseColor("#090909"));
		addView(this.infoText);
	}

	public void setInfoText(String text)
	{
		// infoText is created during construction, so this works as soon as the view exists.
		this.infoText.setText(text);
	}
}

/*
 * Holds three views looked up once from a parent view, plus a selected index, so callers can keep
 * an untyped tag object and reach the animated view through cast or clearAnimation.
 */
package com.galdaro.visor.fragments;

import android.view.View;

import com.galdaro.visor.R;

class AnimatedViewHolder
{

	final View	animatedView;

	final View	contentView;

	final View	overlayView;

	int	selectedIndex;

	public AnimatedViewHolder(View parentView)
	{
		super();
		animatedView = parentView.findViewById(R.id.animation_layout);
		contentView = parentView.findViewById(R.id.content_layout);
		overlayView = parentView.findViewById(R.id.container_layout);
	}

	public static AnimatedViewHolder cast(Object object)
	{
		return (AnimatedViewHolder) object;
	}

	public static void clearAnimation(Object object)
	{
		cast(object).animatedView.clearAnimation();
	}
}

/*
 * Update prompt that inflates a dialog layout, fills its title, text and button with localized
 * strings and loaded backgrounds, and stops touches from reaching the views behind it. Pressing
 * the button opens this app's store page, first through a market: URI and, if no activity can take
 * that, through the web store address.
 */
package com.galdaro.visor.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.galdaro.visor.image.ImageLoader;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.util.ViewBackgrounds;

public class UpdateDialogFragment extends SherlockFragment
	implements android.view.View.OnClickListener
{

	/**
	 * Equals the simple class name, UpdateDialogFragment.
	 */
	public static final String TAG = UpdateDialogFragment.class.getSimpleName();

	public UpdateDialogFragment()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view;
		view = inflater.inflate(R.layout.dialog_update, container, false);
		ImageLoader.setViewBackground(view.findViewById(R.id.update_background), "dialog_loading_bg.png", ResourceKind.GLOBAL_PAYLOAD);
		Button button = (Button)view.findViewById(R.id.update_button);
		button.setOnClickListener(this);
		button.setText(ResourceHelper.resolveResourceName("text_dialog_update_button"));
		((TextView)view.findViewById(R.id.update_text)).setText(ResourceHelper.resolveResourceName("text_dialog_update_text"));
		TextView dialogtitle = (TextView)view.findViewById(R.id.update_title);
		dialogtitle.setText(ResourceHelper.resolveResourceName("text_dialog_update_title"));
		Drawable bgHeader = ResourceHelper.loadDrawable(getActivity(), "actionbar_header_bg.png", ResourceKind.PUBLICATION_TYPE);
		ViewBackgrounds.setBackground(dialogtitle, bgHeader);
		// The root consumes every touch, so taps do not fall through to whatever lies under the
		// prompt.
		view.findViewById(R.id.update_root).setOnTouchListener(new ConsumeTouchListener(this));		
		return view;
	}

	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.update_button)
		{
			// Needs the fragment to be attached, since the package name is read from its activity.
			String packageName = getActivity().getPackageName();
			try
			{
				android.net.Uri uri = Uri.parse((new StringBuilder("market://details?id=")).append(packageName).toString());
				startActivity(new Intent("android.intent.action.VIEW", uri));
			}
			catch (ActivityNotFoundException ex)
			{
				// Used only when no app handles market: links; an ActivityNotFoundException thrown
				// by this second startActivity is not caught.
				Uri uri = Uri.parse((new StringBuilder("http://play.google.com/store/apps/details?id=")).append(packageName).toString());
				startActivity(new Intent("android.intent.action.VIEW", uri));
			}
		}
	}
}

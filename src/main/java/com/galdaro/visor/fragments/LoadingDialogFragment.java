/*
 * Non-cancelable loading dialog registered under the tag "loadingDialog", so static helpers can
 * find or dismiss it through a FragmentManager without holding a reference to it. showLoading
 * creates and shows it. dismissLoading closes it, or records the request in dismissPending when no
 * fragment with that tag is found. The instance is retained across configuration changes, and its
 * background, logo and optional title are loaded from global payload resources.
 */
package com.galdaro.visor.fragments;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.galdaro.visor.fragments.R;
import com.galdaro.visor.image.ImageLoader;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;

public class LoadingDialogFragment extends SherlockDialogFragment {

	/**
	 * Static, so one flag is shared by every instance. showLoading clears it after each show, so a
	 * dismiss request made while no dialog was found only lasts until the next show.
	 */
	static boolean dismissPending = false;
	private boolean showTitle = true;

	public static LoadingDialogFragment showLoading(FragmentManager manager) {
		LoadingDialogFragment dialog = new LoadingDialogFragment();
		dialog.setCancelable(false);
		dialog.show(manager, "loadingDialog");
		dismissPending = false;
		return dialog;
	}

	public static DialogFragment findLoading(FragmentManager manager) {
		return (DialogFragment) manager.findFragmentByTag("loadingDialog");
	}

	public static void dismissLoading(FragmentManager manager) {
		DialogFragment loadDialog = (DialogFragment) manager.findFragmentByTag("loadingDialog");
		if (loadDialog != null) {
			loadDialog.dismissAllowingStateLoss();
		} else {
			// Happens when a dismiss is requested before the show transaction has been applied,
			// because DialogFragment.show only commits that transaction.
			dismissPending = true;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.Dialog_Loading_NoTitle);
		// setShowTitle has to be called before the dialog is created to have any effect, and
		// FEATURE_NO_TITLE must be requested before setContentView.
		if (!showTitle) {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else {
			View headerLayout = dialog.findViewById(android.R.id.title);
			ImageLoader.setViewBackground(headerLayout, "dialog_loading_header_bg.png", ResourceKind.GLOBAL_PAYLOAD);
			dialog.setTitle(ResourceHelper.resolveResourceName("text_dialog_loading"));
		}
		dialog.setContentView(R.layout.dialog_loading);
		dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

		dialog.setOnShowListener(new DismissOnShowListener(this));

		View rootLayout = dialog.findViewById(R.id.DialogLoadingLayout);
		ImageLoader.setViewBackground(rootLayout, "dialog_loading_bg.png", ResourceKind.GLOBAL_PAYLOAD);
		
		ImageView logoMyfac = (ImageView) dialog.findViewById(R.id.settings_load_myfac);
		Bitmap loadBitmap = ResourceHelper.loadBitmap(getActivity(), "dialog_loading_logo.png", ResourceKind.GLOBAL_PAYLOAD);
        logoMyfac.setImageBitmap(loadBitmap);
		
		return dialog;
	}

	public void setShowTitle(boolean show) {
		showTitle = show;
	}
	
	@Override
	public void onDestroyView() {
  	  // Clearing the dismiss message keeps the retained dialog's teardown during a configuration
  	  // change from dismissing and removing this fragment.
  	  if (getDialog() != null && getRetainInstance()) { 
  		  getDialog().setDismissMessage(null); 
  	  } 
  	  super.onDestroyView(); 
	}
}

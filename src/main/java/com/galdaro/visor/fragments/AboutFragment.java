package com.galdaro.visor.fragments;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.galdaro.visor.R;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.image.ImageLoader;
import com.galdaro.visor.util.Logger;

@SuppressLint("ValidFragment")
public class AboutFragment extends SherlockFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.about_fragment, container, false);
		// set background
		ImageLoader.setViewBackground(view, "menu_details_bg.png", ResourceKind.GLOBAL_PAYLOAD);
		
		// get textviews
		TextView tv = (TextView) view.findViewById(R.id.text_view_vendor_copyright);
		// The text comes from resolveResourceName with a fixed key, not from R.string, so it can
		// vary with the downloaded resources.
		String str = ResourceHelper.resolveResourceName("text_about_protecmedia_copyright");
		tv.setText(str);

		TextView tvp = (TextView) view.findViewById(R.id.text_view_app_version);
		
		Bitmap clientIcon = ResourceHelper.loadBitmap(getActivity(), "menu_about_client_icon.png", ResourceKind.GLOBAL_PAYLOAD);
		
		// A null bitmap leaves the icon view as the layout declares it; it is only made visible
		// when loadBitmap returns an image.
		if(clientIcon != null) {
			ImageView aboutImage = (ImageView) view.findViewById(R.id.about_client_icon);
			aboutImage.setVisibility(View.VISIBLE);
			aboutImage.setImageBitmap(clientIcon);
		}
		
		str = ResourceHelper.resolveResourceName("text_about_client_copyright");

		if(str.compareTo("literal_derechos_cliente") != 0) {
			tv = (TextView) view.findViewById(R.id.text_view_client_copyright);
			tv.setVisibility(View.VISIBLE);
			tv.setText(str);

		}
		
		ResourceHelper.applyTextStyle(tv, "aboutCopyRightFont",
				ResourceKind.GLOBAL_PAYLOAD);
		
		String pkg = VisorApp.getInstance().getPackageName();
		PackageInfo pi;
		try {
			pi = VisorApp.getInstance().getPackageManager().getPackageInfo(pkg, 0);
			str = ResourceHelper.resolveResourceName("text_about_version");
			// The label and versionName are joined directly, with no separator added here.
			str = str + pi.versionName;
			tvp.setText(str);
		} catch (PackageManager.NameNotFoundException e) {
			// On NameNotFoundException the version view keeps its layout text, but it is still
			// styled below.
			Logger.logWtfThrowable("AboutFragment", e);
		}
		ResourceHelper.applyTextStyle(tvp, "aboutCopyRightFont",
				ResourceKind.GLOBAL_PAYLOAD);
		
		ImageView prar = (ImageView)view.findViewById(R.id.image_view_about_logo);
		// Touches on the logo go to a LogEnableTouchListener that holds this fragment.
		prar.setOnTouchListener(new LogEnableTouchListener(this));
		return view;
	}

}

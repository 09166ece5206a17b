package com.galdaro.visor.views.pageitems.hotspot;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.util.ImageLoaderHelper;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.views.pageitems.PageItemWrapper;

/**
 * Implementación de los botones para plataformas anteriores a Honeycomb
 * 
 */
public class TargetButtonView8 extends TargetButtonView {

	/**
	 * Constructor
	 * 
	 * @param context - Contexto aplicativo
	 * @param button - Wrapper del item de servicio
	 * @param host - Controlador matriz
	 */
	public TargetButtonView8(Context context, final PageItemWrapper button, final ViewPagerPageHost host) {
		
		super(context, button, host);
		
		requestLayout();
	}

	@Override
	public boolean loadImage(final String downFileName) {

		boolean b = false;
		
		if (!TextUtils.isEmpty(downFileName)) {
			
			b = true;
			
			// The view is made visible before the asynchronous load, so it may show without a
			// background until the image arrives.
			setVisibility(View.VISIBLE);
			
			final String filePath = "file://" + VisorApp.getInstance().flowManager.getContext().getPageUrl() + downFileName;

			ImageLoaderHelper.loadImageUrl(filePath, new PlainImageListener(this));
		}
		
		return b;
	}

	@Override
	protected void hideTarget() {
		
		// GONE also removes the view from layout, unlike the INVISIBLE state used for Honeycomb
		// and later.
		setVisibility(View.GONE);
	}
}

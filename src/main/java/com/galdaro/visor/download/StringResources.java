/*
 * Resolves text either from the app's string resources by name, or through the current flow
 * context's active translation.
 */
package com.galdaro.visor.download;

import android.content.Context;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.flowmanager.FlowContext;

public class StringResources {
	public static String getStringResource (String packageName) {
		VisorApp visorApp = VisorApp.getInstance();
		Context context = visorApp.getApplicationContext();
		// getIdentifier yields 0 for an unknown name. That case is mapped to null instead of
		// calling getString, which would throw.
		int resId = context.getResources().
				getIdentifier(packageName, "string", context.getPackageName());
		return (resId != 0) ?
				context.getString(resId) :
				null;
	}

	/**
	 * Conversión de acuerdo a la traducción activa en este momento para el número activo.
	 * */
	public static String getTranslation(String base) {
		// The flow context is fetched on every call, so the result follows whatever context is
		// active at that moment. The lookup itself is left to FlowContext.getResourceValue.
		FlowContext flowContext = VisorApp.getInstance().flowManager.getContext();
		return flowContext.getResourceValue(base);
	}
}

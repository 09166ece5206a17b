package com.galdaro.visor.views.pageitems.hotspot;

import android.content.Context;

import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.util.AndroidVersion;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.views.pageitems.PageItemWrapper;

/**
 * Factoría de implementaciones de marcos de botón para plataformas anteriores y
 * superiores a Android Honeycomb
 * 
 */
public class TargetButtonFactory {

	/**
	 * Devuelve una implementación de TargetButtonView acorde con la plataforma
	 * de ejecución en curso.
	 * 
	 * @param context - Contexto de la aplicacion
	 * @param button - Modelo de botón asociados al marco.
	 * @param host - Vista matriz que albergará a la vista del marco
	 * @return marco de botón creado
	 */
	public static TargetButtonView createTargetButton(final Context context, final PageItemWrapper button, final ViewPagerPageHost host) {
		
		// The activity instance is used instead of the context argument, and API level 11 is where
		// property animation is available.
		return AndroidVersion.sdkAtLeast11()
					? new TargetButtonView11(IPVDualPagerActivity.getInstance(), button, host)
					: new TargetButtonView8(IPVDualPagerActivity.getInstance(), button, host);
	}
}

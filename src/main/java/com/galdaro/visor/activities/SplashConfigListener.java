package com.galdaro.visor.activities;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.flowmanager.FlowCallbackAdapter;
import com.galdaro.visor.xml.base.XmlParseException;
import com.galdaro.visor.xml.objects.PublicationType;

public class SplashConfigListener extends FlowCallbackAdapter {

	final SplashActivity splash;
	
	public SplashConfigListener(SplashActivity splash) {
		this.splash = splash;
	}

	@Override
	public void onError(Throwable error) {
		// A catalogue for a newer app opens the kiosk with the update notice.
		if (error instanceof XmlParseException) {
			splash.taskStack.addNextIntent(splash.getCoverIntent().putExtra("oldVersion", true));
			splash.launchTaskStack();
		} else {
			splash.handleError(error);
		}
	}
	
	@Override
	public void onComplete() {	
		// An empty publicationId means no publication was requested.
		if(VisorApp.getFlowManager().hasPreviousContext() && "".equals(splash.publicationId)){
			
			// Mostramos el padre de bibliokioskos sin necesidad de coger una publicación de la lista
			splash.taskStack.addNextIntent(splash.getCoverIntent());
			splash.launchTaskStack();
		}
		else {
			// Falls back to the first publication. The list must hold at least one, or get(0)
			// throws.
			if("".equals(splash.publicationId)){
				// la lista de publicaciones ya debería estar disponible
				splash.publicationId = ((PublicationType) VisorApp.getFlowManager().getNavigationItems().get(0)).getId();
			}
			else {
				// añadir portada como intent padre
				splash.taskStack.addNextIntent(splash.getCoverIntent());
			}
			
			// Any cover intent added above sits below the publication intent that
			// SplashStartListener pushes later.
			VisorApp.getFlowManager().loadContextAsync(splash.publicationId, new SplashStartListener(splash));
		}
	}
	
	@Override
	public void onCancel() {
		// Posted with runOnUiThread, so the ad setup runs on the main thread whichever thread
		// calls onCancel.
		splash.runOnUiThread(new SplashAdRunnable(this));
	}
	
}

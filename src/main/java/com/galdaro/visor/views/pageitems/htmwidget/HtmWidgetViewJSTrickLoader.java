package com.galdaro.visor.views.pageitems.htmwidget;

/**
 * Task that loads the HtmWidgetViewJSTrick content.
 */
class HtmWidgetViewJSTrickLoader implements Runnable
{
	final HtmWidgetViewJSTrick trick;
	
	HtmWidgetViewJSTrickLoader(HtmWidgetViewJSTrick loader) {
		trick = loader;
	}
	
	@Override
	public void run() {
	    // Runs the deferred load that loadPrimary() posted.
	    trick.loadContent();
	}
}

/*
 * Plays an audio page item: loadPrimary and loadSecondary both run startPlayback, which passes the
 * resolved source, the control and loop settings and a prebuilt EventDataPlay to openPage. Remote
 * audio needs a network, or else a toast is shown. The playing flag lets loadOffline close the
 * dual pager for remote audio already started.
 */
package com.galdaro.visor.views.pageitems.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.eventdata.EventDataPlay;
import com.galdaro.visor.util.NetworkUtils;
import com.galdaro.visor.views.PageItemView;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.xml.objects.AudioItem;

@SuppressLint("ViewConstructor")
public class AudioView extends PageItemView<AudioItem>{

	/**
	 * Set after openPage is called; cleared only when stopPlayback closes the pager.
	 */
	private boolean playing = false;
	
	private EventDataPlay player;
	
	public AudioView(Context context, AudioItem item, ViewPagerPageHost host) {
		super(context, item, host);
		
		// Built once per view; autoplay counts only when getAutoplay() is exactly 1, and the id
		// becomes its decimal string, e.g. 7 gives "7".
		player = new EventDataPlay(String.valueOf(this.page.getId().intValue()), this.page.getSrc(), this.page.getAutoplay() == 1);
		
	}

	@Override
	public void loadSecondary() {
		startPlayback();
	}
	
	private void startPlayback() {
		
		if ((!NetworkUtils.isNetworkAvailable()) && (!page.getLocal()) ) {
			Toast.makeText(getContext(), ResourceHelper.resolveResourceName("text_disconnected_info"), Toast.LENGTH_LONG).show();
		} else {
			// The concatenation adds no separator, so the page URL must end where the local file
			// name begins.
			openPage(page.getLocal() ? VisorApp.getInstance().flowManager.getContext().getPageUrl() + page.getSrc() : page.getSrc(), page.isShowControls(), page.getLoop(), player);
			
			playing = true;
		}
	}
	
	@Override
	protected void closeDualPager() {
		super.closeDualPager();
	}

	@Override
	protected void loadOnline() {
	}

	@Override
	protected void loadPrimary() {
		startPlayback();
	}
	
	@Override
	public void stopPlayback(){
		// With controls shown and no autoplay, nothing is closed and playing stays true.
		if (page.getAutoplay() == 1 || !page.isShowControls()) {
			closeDualPager();
			playing = false;
		}
	}

	@Override
	protected void loadOffline() {
		if (!page.getLocal()) {
			if (playing) {
				closeDualPager();
			}
		}
	}

	@Override
	protected void reset() {
		
		stopPlayback();
	}

	@Override
	public boolean onTouchMove(float xxx, float yyy, float zzz, int index) {
		// not handled
		return false;
	}

	@Override
	public boolean onTouchUp(float xxx, float yyy, float zzz, int index) {
		// not handled
		return false;
	}
}

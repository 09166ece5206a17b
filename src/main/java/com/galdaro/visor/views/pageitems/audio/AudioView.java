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

	private boolean playing = false;
	
	private EventDataPlay player;
	
	public AudioView(Context context, AudioItem item, ViewPagerPageHost host) {
		super(context, item, host);
		
		// The item id is passed as its decimal string, so an id of 42 becomes "42"; autoplay
		// counts only when the flag equals 1.
		player = new EventDataPlay(String.valueOf(this.item.getId().intValue()), this.item.getSrc(), this.item.getAutoplay() == 1);
		
	}

	@Override
	public void onActivate() {
		startPlayback();
	}
	
	private void startPlayback() {
		
		// Remote audio needs a network, but local files play offline, so only a non-local item is
		// refused while disconnected.
		if ((!NetworkUtils.isNetworkAvailable()) && (!item.getLocal()) ) {
			Toast.makeText(getContext(), ResourceHelper.resolveResourceName("text_disconnected_info"), Toast.LENGTH_LONG).show();
		} else {
			// Local sources are resolved against the session base path, while remote sources are
			// used as given.
			playMedia(item.getLocal() ? VisorApp.getInstance().flowManager.getSession().getBasePath() + item.getSrc() : item.getSrc(), item.isShowControls(), item.getLoop(), player);
			
			playing = true;
		}
	}
	
	@Override
	protected void stopMedia() {
		super.stopMedia();
	}

	@Override
	protected void onPrepare() {
	}

	@Override
	protected void onShow() {
		startPlayback();
	}
	
	@Override
	public void onHide(){
		// Autoplaying or control-less audio stops when the page hides; audio with user controls
		// keeps playing.
		if (item.getAutoplay() == 1 || !item.isShowControls()) {
			stopMedia();
			playing = false;
		}
	}

	@Override
	protected void onSuspend() {
		// On suspend only streamed audio stops, and only if it was started.
		if (!item.getLocal()) {
			if (playing) {
				stopMedia();
			}
		}
	}

	@Override
	protected void onRelease() {
		
		onHide();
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

/*
 * Opens a WebLink item from loadSecondary: a mailto link launches an email composer, and any other
 * link opens WebActivity with the resolved URL. With no network it only shows a toast. The other
 * lifecycle hooks do nothing, and the touch hooks never claim a gesture.
 */
package com.galdaro.visor.views.pageitems;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.widget.Toast;

import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.activities.WebActivity;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.flowmanager.AppConfig;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.NetworkUtils;
import com.galdaro.visor.views.PageItemView;
import com.galdaro.visor.xml.objects.WebLink;

@SuppressLint("ViewConstructor")
public class WebLinkView extends PageItemView {
	
	private void openWebPage(){
		Activity currentActivity = pageScale.getHostActivity();
		String url = "";
		
		if(((WebLink) page).getLocal()){
			// Local resources are resolved against the server base URL and the issue folder
			// path.
			url = AppConfig.getInstance().getBaseUrl() + VisorApp.getFlowContext().getPagePrefix() + ((WebLink) page).getHref();
		}else{
			url = ((WebLink) page).getHref();
		}
		
		// WebActivity receives the URL in the "uri_web" extra.
		currentActivity.startActivity(new Intent(currentActivity,
		WebActivity.class).putExtra("uri_web", url));
	}
	
	@Override
	public void loadSecondary() {
		// This check comes first, so with no network neither the mail composer nor the web page is
		// opened.
		if (!NetworkUtils.isNetworkAvailable()) {
			Toast.makeText(getContext(), ResourceHelper.resolveResourceName("text_disconnected_info"), Toast.LENGTH_LONG).show();
			return;
		}

		if(((WebLink) page).isMailTo()){
			// MailTo splits the href into recipient, subject, body and cc for the intent.
			MailTo mailTo = MailTo.parse(((WebLink) page).getHref());
		
			Intent emailIntent = createEmailIntent(IPVDualPagerActivity.getInstance(), mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
			IPVDualPagerActivity.getInstance().startActivity(emailIntent); 
		}else{
			openWebPage();
		}
	}

	public static Intent createEmailIntent(Context context,
			String address, String subject, String body, String cc) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// EXTRA_EMAIL and EXTRA_CC take string arrays; the cc extra stays null when cc is null.
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
		intent.putExtra(Intent.EXTRA_TEXT, body);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[] { cc });
		// The message/rfc822 type limits the chooser to apps that handle email messages.
		intent.setType("message/rfc822");
		return intent;
	}
	

	@Override
	public boolean onTouchMove(float dx, float dy, float scale, int layerx) {
		// Do nothing
		return false;
	}

	@Override
	public boolean onTouchUp(float dx, float dy, float scale, int layerx) {
		// Do nothing
		return false;
	}

	@Override
	protected void loadOffline() {
		// Do nothing
	}

	@Override
	protected void loadPrimary() {
		// Do nothing
	}

	@Override
	public void reset() {
		// Do nothing
	}

	@Override
	protected void loadOnline() {
		// Do nothing
	}

	@Override
	protected void stopPlayback() {
		// reset() is empty here, so stopping playback has no effect.
		reset();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Logs the class name when the object is finalized.
		Logger.logVerbose("finalize", this.getClass().getSimpleName());
	}

	protected WebLinkView() {
		super(null, null, null);
	}
}

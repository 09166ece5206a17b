/*
 * Builds one row for an add-on: it inflates the addon_row layout, shows the add-on's name only
 * when a config flag allows, sizes and loads its cover, and keeps a download status that decides
 * what a tap does. openAddon reads that status and then either ignores the tap, opens the reader
 * activity, or starts a download through the flow manager. Once the download starts, the row
 * listens to the DownloadManager. update receives either a String id or a DownloadEvent and posts
 * the resulting view changes to the activity's UI thread. The observers added in the constructor
 * and in openAddon are removed in onDetachedFromWindow.
 */
package com.galdaro.visor.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdaro.R;
import com.galdaro.mas.android.library.v3.MagManager;
import com.galdaro.visor.activities.PurchaseType;
import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.analytics.AnalyticsEvents;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.DownloadEvent;
import com.galdaro.visor.download.DownloadManager;
import com.galdaro.visor.download.DownloadStatus;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.database.DownloadsRepository;
import com.galdaro.visor.metric.context.PubContext;
import com.galdaro.visor.util.DeviceUtils;
import com.galdaro.visor.util.ImageLoaderHelper;
import com.galdaro.visor.xml.objects.AddonInfo;

import java.util.Observable;
import java.util.Observer;

/**
 * Representa una row de información de un objeto suplemento de pildora.
 */
public class AddonsRowView extends RelativeLayout implements Observer {
	ProgressBar progressBar;
	private TextView titleView;
	AutoCropImageView coverImage;
	Activity activity;
	int index;
	/**
	 * Current download state. openAddon and updateStatusView read it; openAddon changes it and so
	 * does update, on READY_FOR_READING.
	 */
	DownloadStatus status;
	public AddonInfo addon;
	/**
	 * Key that incoming download ids and String notifications are matched against. It is also used
	 * for the security version lookup and for clearing notifications.
	 */
	String addonId;

	/**
	 * Contructor por defecto
	 * 
	 * @param context
	 *            Contexto actual.
	 */
	public AddonsRowView(Context context) {
		// Only calls super, so no layout is inflated and addon, activity and status stay null.
		super(context);
	}

	/**
	 * Contructor principal
	 * 
	 * @param context
	 *            Contexto
	 * @param addonId
	 *            Identificador del addon.
	 * @param activity
	 *            Elemento activity usado para refrescar y tratar
	 *            notificaciones inasíncronas.
	 * @param elm
	 *            Objeto con la información del addon.
	 * @param downloadStatus
	 *            Estado inicial de la descarga del objeto addon.
	 */
	public AddonsRowView(Context context, String addonId, Activity activity,
			com.galdaro.visor.xml.objects.AddonInfo elm,
			DownloadStatus downloadStatus) {
		super(context);

		this.addon = elm;
		this.activity = activity;
		this.addonId = addonId;
		index = 0;
		status = downloadStatus;

		// Must run after the fields above are set, because initViews reads addon and status; it
		// also assigns coverImage, which the image load below needs.
		initViews();
		// Registers for the String notifications handled in update; onDetachedFromWindow removes
		// it again.
		VisorApp.getInstance().flowManager.addDeletionObserver(this);

		// The cover URL is the flow's base URL with the add-on's relative thumbnail path appended.
		ImageLoaderHelper.displayImageUrl(VisorApp.getFlowContext().getUrlBase()
				+ addon.getCoverThumb(), coverImage);
	}

	/**
	 * Genera la interfaz base del elemento.
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.addon_row, this, true);
		titleView = (TextView) findViewById(R.id.asset_title);

		// The title is filled and styled only when this config flag is set; otherwise it is hidden
		// with GONE.
		if(com.galdaro.visor.flowmanager.AppConfig.getInstance().isSupplementLabelDummy())
		{
			titleView.setText(addon.getName());
			ResourceHelper.applyTextStyle(titleView, "single_addon_page_title",
					ResourceKind.PUBLICATION_TYPE);
		}
		else
		{
			titleView.setVisibility(View.GONE);
		}

		// The cover size comes from one of two dimension pairs, chosen by the static enabledFlag
		// on PublicationPageFragment.
		int w = (int) this.getResources().getDimension(com.galdaro.visor.fragments.PublicationPageFragment.enabledFlag ? R.dimen.addon_cover_width_yesTitle : R.dimen.addon_cover_width);
		int h = (int) this.getResources().getDimension(com.galdaro.visor.fragments.PublicationPageFragment.enabledFlag ? R.dimen.addon_cover_height_yesTitle : R.dimen.addon_cover_height);
		LayoutParams params = new RelativeLayout.LayoutParams(w, h);

		if(com.galdaro.visor.flowmanager.AppConfig.getInstance().isSupplementLabelDummy())
		{
			// Uses the same flag as above: the cover is anchored below the title only when the
			// title is shown.
			params.addRule(RelativeLayout.BELOW, titleView.getId());
		}

		coverImage = (AutoCropImageView) findViewById(R.id.asset_cover);
		coverImage.setLayoutParams(params);

		progressBar = (ProgressBar) findViewById(R.id.assetDownloadBar);
		// The progress bar must be found before this call, because updateStatusView shows or hides
		// it.
		updateStatusView();
	}

	/**
	 * Reacciona ante la pulsación sobre el elemento, abriendolo o descargandolo
	 * si no está en el cliente.
	 */
	public void openAddon() {
		// Global
		VisorApp.getFlowManager().setName(addon.getId());

		// Only NONE with an active flow manager, and NEED_RESUME, break out of the switch to the
		// download code below; every other case returns here.
		switch (status) {
		case DOWNLOADING:
			// Do nothing
			return;

		case DOWNLOADING_AND_READY_FOR_READING:
		case READ:
			// Intentar abrir
			Intent intent = new Intent(activity, IPVDualPagerActivity.class);

			intent.putExtra("pdf_security_version",
					DownloadsRepository.getSecurityVersion(this.addonId));

			activity.startActivity(intent);

			// Marks the flow's current item as read, then refreshes the row.
			DownloadsRepository.markRead((VisorApp.getFlowContext().getCurrentItemId()));

			updateStatusView();
			return;

		case NONE:
			if (VisorApp.getFlowManager().isActive()) {
				// contexto del acceso
				PubContext ctx = VisorApp.getFlowContext().getPageState();
				// Records a free access event with the current page state before the download
				// starts.
				AnalyticsEvents.addAccessEvent(addonId, ctx, PurchaseType.FREE);
				break;
			}
			return;

		case NEED_RESUME:
			break;

		default:
			DeviceUtils.reportError("Estado no contemplado: " + status);
			updateStatusView();
			return;
		}

		// Modificamos estado a DOWNLOADING
		status = DownloadStatus.DOWNLOADING;

		// Descargar
		DownloadManager down = DownloadManager.getInstance();

		// Registering before loadAsync lets the row receive this download's DownloadEvents; update
		// keeps only those whose id equals addonId.
		down.addObserver(this);

		// Starts the asynchronous load; failures are reported through an AddonsRowErrorCallback
		// that holds this row.
		VisorApp.getInstance().flowManager.loadAsync(addon.getId(), true,
				new AddonsRowErrorCallback(this));

		// Actualizamos GUI
		updateStatusView();
	}

	/**
	 * Actualiza el aspecto del elemento en función de la información de status.
	 */
	public void updateStatusView() {
		// DOWNLOADING resets the bar to 0 and shows it. READ and NONE hide the bar and clear any
		// pending notification for addonId.
		switch (status) {
		case DOWNLOADING:
			progressBar.setProgress(0);
			progressBar.setVisibility(View.VISIBLE);
			break;
		case DOWNLOADING_AND_READY_FOR_READING:
			// Se vuelve a solicitar el estado de la descarga.
			DownloadManager.getInstance().addObserver(this);
			DownloadManager.getInstance().startOrGetDownload(addonId, null, null);
			break;

		case READ:
		case NONE:
			progressBar.setVisibility(View.INVISIBLE);
			if (MagManager.getInstance().hasNotification(addonId))
					MagManager.getInstance().clearNotification(addonId);
			break;

		case NEED_RESUME:
			// TODO: resume
			break;

		default:
			DeviceUtils.reportError("Estado no contemplado: " + status);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// A String payload triggers a UI refresh only when it matches addonId, ignoring case, and
		// an activity is set.
		if (data instanceof String) {
			final String downloadHash = (String) data;
			if (activity != null && downloadHash.equalsIgnoreCase(addonId)) {
				activity.runOnUiThread(new AddonStateTask(this));
			}
		} else {
			// Any payload that is not a String is cast to DownloadEvent.
			final DownloadEvent event = (DownloadEvent) data;

			// Mediante el downloadID se identifica qué publicación ha cambiado
			if (event.getDownloadId().equals(addonId)) {
				switch (event.getStatus()) {
				case READY_FOR_READING:
					// Only the status changes here and no UI work is posted; the next
					// updateStatusView or tap acts on it.
					status = DownloadStatus.DOWNLOADING_AND_READY_FOR_READING;
					return;
				case STARTING_OPERATION:
					return;

				case DOWNLOADING:
					// View changes are not made on the calling thread; they are posted to the
					// activity's UI thread with runOnUiThread.
					activity.runOnUiThread(new ProgressAccumulateTask(this, event));
					break;
				case FINISHED_SUCCESS:
					activity.runOnUiThread(new AddonHideTask(this));
					break;
				case FINISHED_FAILED:
					activity.runOnUiThread(new HideViewTask(this));
					break;
				case WAITING:
					return;

				case TOTAL_SIZE:
					activity.runOnUiThread(new MaxProgressTask(this,event));
					break;
				default:
					DeviceUtils.reportError("Estado no contemplado: "
							+ event.getStatus());
				}
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregisters from both observables, so a detached row stops receiving events.
		DownloadManager.getInstance().deleteObserver(this);
		VisorApp.getInstance().flowManager.removeDeletionObserver(this);

		if (coverImage != null) {
			ImageLoaderHelper.displayImage(coverImage);
		}

		super.onDetachedFromWindow();
	}
}

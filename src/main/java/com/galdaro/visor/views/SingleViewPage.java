/*
 * Shows one issue as a cover, a date, a price line and a ProgressWheel whose icon reflects
 * purchase and download state. The constructor registers this view with LoginManager, with
 * DownloadManager and as a deletion observer of the flow manager. It then inflates the layout and
 * loads the icons. Read or ready-for-reading states count as purchased; any other state asks
 * BillingService, with a callback that wraps this view. Observer notifications change
 * downloadState and hand UI work to the activity's UI thread, and cover clicks open the purchase
 * dialog or the reader, or start a download. onDetachedFromWindow removes all three registrations.
 */
package com.galdaro.visor.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.galdaro.visor.R;
import com.galdaro.visor.activities.CabeceraActivity;
import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.activities.PurchaseType;
import com.galdaro.visor.analytics.AnalyticsEvents;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.billing.BillingItems;
import com.galdaro.visor.billing.BillingService;
import com.galdaro.visor.database.DownloadsRepository;
import com.galdaro.visor.download.DownloadEvent;
import com.galdaro.visor.download.DownloadManager;
import com.galdaro.visor.download.DownloadTask;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.flowmanager.AppConfig;
import com.galdaro.visor.login.LoginManager;
import com.galdaro.visor.metric.MetricManager;
import com.galdaro.visor.metric.context.EventType;
import com.galdaro.visor.metric.context.MetricEvent;
import com.galdaro.visor.metric.context.PubContext;
import com.galdaro.visor.eventdata.EventDataWhat;
import com.galdaro.visor.util.DeviceUtils;
import com.galdaro.visor.util.ImageLoaderHelper;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.UnderscoreSplitter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

public class SingleViewPage extends RelativeLayout implements View.OnClickListener, Observer
{
	/**
	 * Shared by every instance and built once, on the first construction that finds it null.
	 */
	private static DisplayImageOptions imageOptions;

	/**
	 * The edition selected from the issue for the flow context's current page id; the full issue
	 * is kept in issue.
	 */
	private com.galdaro.visor.xml.objects.AddonInfo page;
	private String coverPath;
	TextView priceView;
	private ImageView coverView;
	com.galdaro.visor.xml.objects.PublicationType publicationData;
	com.galdaro.visor.xml.objects.PageDefinition issue;
	private TextView dateView;
	private TextView descriptionView;
	/**
	 * Both colours are parsed in initViews from AppConfig, with fallback strings when no value is
	 * configured.
	 */
	int downloadProgressColor;
	int downloadRimColor;
	ProgressWheel progressWheel;
	Activity activity;

	BillingItems billing;

	/**
	 * Changed by update() when download events arrive and by onClick when a download starts;
	 * updateProgressWheel renders it.
	 */
	com.galdaro.visor.download.DownloadStatus downloadState;
	private Drawable downloadIcon;
	Drawable readIcon;
	private Drawable resumeIcon;
	private Drawable forbiddenIcon;
	private Drawable buyIcon;
	String publicationId;
	/**
	 * Set from the billing result and passed to the analytics access event when a download first
	 * starts.
	 */
	private PurchaseType downloadType = null;
	private String pubDateString;
	/**
	 * Null until a purchase state is known; updateProgressWheel hides the wheel while it is null,
	 * and isPurchased reads null as false.
	 */
	Boolean purchased;

	public SingleViewPage(String publicationId, Activity activity, com.galdaro.visor.xml.objects.PublicationType publicationData, com.galdaro.visor.xml.objects.PageDefinition page, String coverpath, com.galdaro.visor.download.DownloadStatus downloadState)
	{
		super(activity);

		this.activity = activity;
		this.page = page.getEdition(VisorApp.getFlowManager().getContext().getPageId());
		this.coverPath = coverpath;
		this.downloadState = downloadState;

		this.publicationId = publicationId;
		this.pubDateString = page.getDate();
		this.publicationData = publicationData;
		this.issue = page;

		LoginManager.getInstance().addObserver(this);
		DownloadManager.getInstance().addObserver(this);

		// The returned task may be null; when present, initViews seeds the wheel's maximum and
		// progress from its byte counts.
		DownloadTask dm = DownloadManager.getInstance().startOrGetDownload(publicationId, null, null);
		VisorApp.getFlowManager().addDeletionObserver(this);

		if (SingleViewPage.imageOptions == null)
		{
			SingleViewPage.imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.tumb_publi_bg).cacheInMemory(true).cacheOnDisk(true).build();
		}

		// initViews must come first because loadIconDrawables looks up shadow_image in the
		// inflated layout. The wheel update inside initViews runs while purchased is still null,
		// so it only hides the wheel.
		initViews(dm);
		loadIconDrawables();

		this.activity.registerForContextMenu(this);

		// These two states mean the content is already available, so purchase is assumed and no
		// billing check is made.
		if ((this.downloadState == com.galdaro.visor.download.DownloadStatus.READ) || (this.downloadState == com.galdaro.visor.download.DownloadStatus.DOWNLOADING_AND_READY_FOR_READING))
		{
			this.purchased = Boolean.valueOf(true);
			updateProgressWheel();
		}
		else
		{
			this.purchased = false;
			// The billing outcome arrives later through SingleViewPageLoadCallback.
			checkBillingPublication(this.publicationData, this.issue);
		}

		updatePurchaseState(this.purchased.booleanValue());
	}

	/**
	 * Picks the price text in priority order. An empty billing item set shows the cannot-download
	 * text. Purchased with no error shows nothing, and purchased with an error shows the shop text
	 * plus a period. Not purchased with billing that cannot subscribe or has no subscriptions
	 * shows the error, or the subscription-only text when the error is null. Any other case shows
	 * nothing. For example, not purchased, three items, canSubscribe false and a null error gives
	 * the subscription-only text.
	 */
	void updatePriceText(boolean purchased, String error, BillingItems b)
	{
		formatPubDate();
		this.purchased = Boolean.valueOf(purchased);

		String price = error;

		if ((b != null) && (b.count() == 0))
		{
			price = ResourceHelper.resolveResourceName("text_can_not_download");
		}
		else if ((this.purchased.booleanValue()) && (TextUtils.isEmpty(price)))
		{
			price = "";
		}
		else if (this.purchased.booleanValue())
		{
			price = ResourceHelper.resolveResourceName("text_shop") + ".";
		}
		else if ((b != null) && ((!b.canSubscribe()) || (!b.hasSubscriptions())))
		{
			if (price == null) {
		        price = ResourceHelper.resolveResourceName("text_only_subscription");
		      }
		}
		else {
		      price = "";
		}

		this.priceView.setText(price);
	}

	/**
	 * Reports the purchase flag to the flow manager, keyed by app id, publication id, issue id and
	 * an empty last part joined through UnderscoreSplitter.
	 */
	void updatePurchaseState(boolean purchased)
	{
		VisorApp.getFlowManager().updateContext(purchased, UnderscoreSplitter.join(VisorApp.getFlowManager().getContext().getAppId(), this.publicationData.getId(), this.issue.getId(), ""));
	}

	final void checkBillingPublication(com.galdaro.visor.xml.objects.PublicationType pub, com.galdaro.visor.xml.objects.PageDefinition page)
	{
		Logger.logVerbose("SingleViewPage", "checkBillingPublication: " + page);
		BillingService.peekInstance().checkBilling(pub, page, new SingleViewPageLoadCallback(this));
	}

	/**
	 * The shadow bitmap is loaded as a publication-type resource and the five wheel icons as issue
	 * resources, so the layout must already be inflated.
	 */
	private void loadIconDrawables()
	{
		ImageView shadowView = (ImageView)findViewById(R.id.shadow_image);
		Bitmap shadowBmp = ResourceHelper.loadBitmap(getContext(), "sombra_grande.png", com.galdaro.visor.download.ResourceKind.PUBLICATION_TYPE);
		shadowView.setImageBitmap(shadowBmp);

		this.downloadIcon = ResourceHelper.loadDrawable(getContext(), "publicacion_download_icon.png", com.galdaro.visor.download.ResourceKind.ISSUE);
		this.readIcon = ResourceHelper.loadDrawable(getContext(), "publicacion_read_icon.png", com.galdaro.visor.download.ResourceKind.ISSUE);
		this.resumeIcon = ResourceHelper.loadDrawable(getContext(), "publicacion_resume_icon.png", com.galdaro.visor.download.ResourceKind.ISSUE);
		this.forbiddenIcon = ResourceHelper.loadDrawable(getContext(), "publicacion_forbidden_icon.png", com.galdaro.visor.download.ResourceKind.ISSUE);
		this.buyIcon = ResourceHelper.loadDrawable(getContext(), "publicacion_buy_icon.png", com.galdaro.visor.download.ResourceKind.ISSUE);
	}

	/**
	 * Inflation constructor: no layout is inflated, no observers are registered and every field
	 * keeps its default, including a null purchased.
	 */
	public SingleViewPage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private void initViews(DownloadTask downloadTask)
	{
		LayoutInflater.from(getContext()).inflate(R.layout.page_publi_selected, this, true);

		this.priceView = ((TextView)findViewById(R.id.publi_text_price));
		ResourceHelper.applyTextStyle(this.priceView, "single_price", com.galdaro.visor.download.ResourceKind.PUBLICATION_TYPE);

		this.dateView = ((TextView)findViewById(R.id.publi_text_date));

		// With no displayable date the edition name is used, and when the issue has more than one
		// edition the current page id is appended.
		String t = getDisplayDate();

		if (TextUtils.isEmpty(t)) {
	      t = this.page.getName();
	    }

		if (this.issue.getEditions().size() > 1) {
	      t = t + " " + VisorApp.getFlowContext().getPageId();
	    }

		this.dateView.setText(t);
		ResourceHelper.applyTextStyle(this.dateView, "single_date", com.galdaro.visor.download.ResourceKind.PUBLICATION_TYPE);

		this.descriptionView = ((TextView)findViewById(R.id.publi_text_description));
		ResourceHelper.applyTextStyle(this.descriptionView, "single_description", com.galdaro.visor.download.ResourceKind.PUBLICATION_TYPE);
		this.descriptionView.setVisibility(GONE);

		this.coverView = ((ImageView)findViewById(R.id.publi_cover));
		// The cover URL is the cover path prefix followed directly by the edition's cover or
		// thumbnail name.
		ImageLoaderHelper.displayImageUrl(this.coverPath + this.page.getCoverOrThumb(), this.coverView);

		this.progressWheel = ((ProgressWheel)findViewById(R.id.progress_bw));
		this.progressWheel.setVisibility(GONE);

		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, and the
		// same holds for the two colour settings below.
		String bgColor = AppConfig.getInstance().getRawString("publicacion_download_icon_bg", com.galdaro.visor.download.ResourceKind.ISSUE);
		if (bgColor != null) {
	      this.progressWheel.setBgColor(Color.parseColor(bgColor));
	    }

		// The wheel's maximum is the task's total bytes and its progress the bytes already
		// downloaded.
		if (downloadTask != null)
		{
			// The maximum is set from the total bytes and the progress from the downloaded bytes.
			this.progressWheel.setMaxProgress(downloadTask.getTotalBytes());
			this.progressWheel.setProgress(downloadTask.getDownloadedBytes());
		}

		this.coverView.setOnClickListener(this);

		String downloadRimColor = AppConfig.getInstance().getStringOrDefault("publicacion_rim_download_color", com.galdaro.visor.download.ResourceKind.ISSUE, "#330097D6");
		this.downloadRimColor = Color.parseColor(downloadRimColor);

		String downloadProgressColor = AppConfig.getInstance().getStringOrDefault("publicacion_progress_download_color", com.galdaro.visor.download.ResourceKind.ISSUE, "#FFFF0000");
		this.downloadProgressColor = Color.parseColor(downloadProgressColor);

		updateProgressWheel();
	}

	/**
	 * A null or empty issue date is returned unchanged; otherwise pubDateString is formatted, and
	 * a parse failure yields an empty string. In both cases initViews falls back to the edition
	 * name.
	 */
	private String getDisplayDate()
	{
		String date = this.issue.getDate();

		if (!TextUtils.isEmpty(date)) {
	      date = formatPubDate();
	    }
		return date;
	}

	/**
	 * Reads pubDateString as an eight-digit year, month and day value and formats it in the
	 * device's medium date style. A null string returns empty, and a parse failure is logged and
	 * also returns empty.
	 */
	private String formatPubDate() {
	    String date = "";
	    String FORMAT_TO_READ = "yyyyMMdd";
	    if (this.pubDateString == null) {
	      return date;
	    }

	    SimpleDateFormat formatterDateRead = null;
	    try {
	      formatterDateRead = new SimpleDateFormat(FORMAT_TO_READ, Locale.getDefault());
	    } catch (Exception ee) {
	      return date;
	    }

	    Date dateFull = null;

	    try
	    {
	      dateFull = formatterDateRead.parse(this.pubDateString);
	    } catch (ParseException e) {
	      Logger.logInfoWithThrowable("View", "mDatePubString [" + this.pubDateString + "]", e);
	      return "";
	    }

	    date = DateFormat.getMediumDateFormat(getContext()).format(dateFull);
	    return date;
	}

	/**
	 * Chooses the wheel's look in order. Read or ready states force purchased to true. A null
	 * purchased hides the wheel. Not purchased with no billing SKUs shows the forbidden icon, and
	 * not purchased otherwise shows the buy icon. Only then does downloadState pick the icon,
	 * colours and spinning.
	 */
	public void updateProgressWheel()
	{
		boolean enable = false;
		if ((this.downloadState == com.galdaro.visor.download.DownloadStatus.READ) || (this.downloadState == com.galdaro.visor.download.DownloadStatus.DOWNLOADING_AND_READY_FOR_READING))
		{
			this.purchased = Boolean.valueOf(true);
		}
		else if (this.purchased == null)
		{
			this.progressWheel.setVisibility(View.GONE);
			return;
		}

		if ((!this.purchased.booleanValue()) && ((this.billing == null) || (this.billing.getSkusByType(null) == null)))
		{
			this.progressWheel.setVisibility(View.VISIBLE);
			this.progressWheel.setDrawable(this.forbiddenIcon);
			return;
		}
		if (!this.purchased.booleanValue())
		{
			this.progressWheel.setVisibility(VISIBLE);
			this.progressWheel.setDrawable(this.buyIcon);
			return;
		}
		// Every case except DOWNLOADING sets enable, so the cover cannot be tapped while a
		// download runs or when the state matches no case.
		switch (this.downloadState)
		{
		case READ:
			enable = true;
			this.progressWheel.setRimColor(android.R.color.transparent);
			this.progressWheel.setBarColor(android.R.color.transparent);
			this.progressWheel.setVisibility(View.VISIBLE);
			this.progressWheel.setDrawable(this.readIcon);
			break;
		case DOWNLOADING_AND_READY_FOR_READING:
			enable = true;
			this.progressWheel.setRimColor(this.downloadRimColor);
			this.progressWheel.setBarColor(this.downloadProgressColor);
			this.progressWheel.setVisibility(View.VISIBLE);
			this.progressWheel.setDrawable(this.readIcon);
			break;
		case DOWNLOADING:
			this.progressWheel.setRimColor(this.downloadRimColor);
			this.progressWheel.setBarColor(this.downloadProgressColor);
			this.progressWheel.setVisibility(View.VISIBLE);
			this.progressWheel.setDrawable(null);

			// Guards against calling startSpinning again on every progress refresh.
			if (!this.progressWheel.isSpinning())
			{
				this.progressWheel.startSpinning();
			}
			break;
		case NEED_RESUME:
			enable = true;
			this.progressWheel.setRimColor(this.downloadRimColor);
			this.progressWheel.setBarColor(this.downloadProgressColor);
			this.progressWheel.setVisibility(View.VISIBLE);
			this.progressWheel.stopSpinning();
			this.progressWheel.setDrawable(this.resumeIcon);
			break;
		case NONE:
			enable = true;
			this.progressWheel.setRimColor(android.R.color.transparent);
			this.progressWheel.setBarColor(android.R.color.transparent);
			this.progressWheel.reset();
			this.progressWheel.setVisibility(View.VISIBLE);
			this.progressWheel.stopSpinning();
			this.progressWheel.setDrawable(this.downloadIcon);
			break;
		default:
			break;
		}

		// Only reached on the purchased path; the earlier returns leave the cover's enabled state
		// unchanged.
		this.coverView.setEnabled(enable);
	}

	/**
	 * Handles three payload kinds. A String equal to publicationId, ignoring case, posts
	 * PageStateLoader. An Integer posts DatabaseLoadTask and adds the LoginManager observer again.
	 * Every other payload is treated as a DownloadEvent and acted on only when its id is
	 * publicationId.
	 */
	@Override
	public void update(Observable observable, Object data)
	{
		if ((data instanceof String))
		{
			String issueId = (String)data;
			if ((this.activity != null) && (issueId.equalsIgnoreCase(this.publicationId)))
			{
				this.activity.runOnUiThread(new PageStateLoader(this));
			}

		}
		else if ((data instanceof Integer))
		{
			final Integer bytesMade = (Integer)data;
			this.activity.runOnUiThread(new DatabaseLoadTask(this));
			LoginManager.getInstance().addObserver(this);
		}
		else
		{
			final DownloadEvent downloadEvent = (DownloadEvent)data;
			if (downloadEvent.getDownloadId().equals(this.publicationId))
			{
				switch (downloadEvent.getStatus())
				{
				// A failure during a plain download drops back to NONE, showing the download icon.
				// A failure after reading became possible moves to NEED_RESUME, showing the resume
				// icon.
				case FINISHED_FAILED:
					if (this.downloadState == com.galdaro.visor.download.DownloadStatus.DOWNLOADING)
					{
						this.downloadState = com.galdaro.visor.download.DownloadStatus.NONE;
					}
					else if (this.downloadState == com.galdaro.visor.download.DownloadStatus.DOWNLOADING_AND_READY_FOR_READING)
					{
						this.downloadState = com.galdaro.visor.download.DownloadStatus.NEED_RESUME;
					}
					this.activity.runOnUiThread(new DownloadResultHandler(this, downloadEvent));
					break;
				// The state is updated here, before the posted task runs on the UI thread.
				case FINISHED_SUCCESS:
					this.downloadState = com.galdaro.visor.download.DownloadStatus.READ;
					this.activity.runOnUiThread(new PageRefreshTask(this));
					break;
				case TOTAL_SIZE:
					this.activity.runOnUiThread(new ProgressUpdateTask(this, downloadEvent));
					break;

				case READY_FOR_READING:
					this.downloadState = com.galdaro.visor.download.DownloadStatus.DOWNLOADING_AND_READY_FOR_READING;
					this.activity.runOnUiThread(new PageUpdateTask(this));
					break;

				case DOWNLOADING:
						this.activity.runOnUiThread(new BytesProgressTask(this, downloadEvent));
					break;
				}
			}
		}
	}

	private boolean isPurchased()
	{
		return this.purchased != null ? this.purchased.booleanValue() : false;
	}

	/**
	 * The cover is disabled first. Paths that do nothing further re-enable it directly, while the
	 * download and read paths leave it to updateProgressWheel to set per state.
	 */
	@Override
	public void onClick(View v)
	{
		boolean retrying = false;
		this.coverView.setEnabled(false);
		VisorApp.getFlowManager().clearPage(this.page.getId());
		if (!isPurchased())
		{
			Logger.logInfo("SingleViewPage", "Comprar la publicación");
			((CabeceraActivity)this.activity).showPurchaseDialog(this, this.billing);
			this.coverView.setEnabled(true);
		}
		else
		{
			// A tap during a running download changes nothing except re-enabling the cover.
			if (this.downloadState == com.galdaro.visor.download.DownloadStatus.DOWNLOADING)
			{
				this.coverView.setEnabled(true);
			}
			else
			{
				switch (this.downloadState)
				{
				case READ:
				case DOWNLOADING_AND_READY_FOR_READING:
					// The reader gets the security version stored for the current item, and the
					// item is marked read after the reader activity is started.
					Intent intent = new Intent(this.activity, IPVDualPagerActivity.class);
					intent.putExtra("pdf_security_version", DownloadsRepository.getSecurityVersion(VisorApp.getFlowContext().getCurrentItemId()));
					this.activity.startActivity(intent);

					DownloadsRepository.markRead(VisorApp.getFlowContext().getCurrentItemId());
					break;
				// A resume logs a retry event and then continues into the NONE case. Because
				// retrying is set, no second access event or log entry is made there.
				case NEED_RESUME:
					logDownloadEvent("retry");
					retrying = true;
					// falls through
				case NONE:
					this.downloadState = com.galdaro.visor.download.DownloadStatus.DOWNLOADING;

					// The access event is recorded only when none is already pending for this
					// publication.
					if ((!retrying) && (!AnalyticsEvents.hasPendingEvent(this.publicationId)))
					{
						PubContext pubCtx = VisorApp.getFlowContext().getPageState();
						AnalyticsEvents.addAccessEvent(this.publicationId, pubCtx, this.downloadType);
						logDownloadEvent(null);
					}
					DownloadManager.getInstance().addObserver(this);
					requestDownload();
					break;
				default:
					// Reports any other state, and updateProgressWheel still runs after it.
					DeviceUtils.reportError("Estado no contemplado: " + this.downloadState.name());
				}

				updateProgressWheel();
			}
		}
	}

	private void requestDownload() {
	    VisorApp.getFlowManager().loadAsync(this.page.getId(), false, new ErrorCallbackTask(this));
	}

	/**
	 * Builds the download-start event and stores a copy retyped as the download-end event as
	 * pending under publicationId. The copy is taken before the result data is attached, so the
	 * pending end event never carries the retry marker.
	 */
	private void logDownloadEvent(String result)
	{
		PubContext pubContext = VisorApp.getFlowManager().getContext().getPageState();

		MetricEvent event = MetricManager.getInstance().createEvent(EventType.ISSUEDOWNLOAD).setPubCtx(pubContext);
		MetricEvent pending = event.copy();
		pending.setEventType(EventType.ISSUEDOWNLOADEND);

		MetricManager.getInstance().putPending(this.publicationId, pending);

		if (result != null) {
	      event.setEventData(new EventDataWhat(result));
	    }

		event.notifyCallback();
	}

	/**
	 * On success the purchase type is recorded and the price line is refreshed. Passing a null
	 * error and null billing makes updatePriceText take the purchased-and-empty branch, leaving
	 * the price blank. A failure shows a warning dialog only when an error message is given.
	 */
	public void onBillingResult(boolean purchased, String errorMsg, PurchaseType pt)
	{
		if (purchased)
		{
			this.purchased = Boolean.valueOf(true);
			setDownloadType(pt);

			updatePriceText(purchased, null, null);

			new AlertDialog.Builder(this.activity).setTitle(ResourceHelper.resolveResourceName("text_dialog_billing_success_title")).setMessage(ResourceHelper.resolveResourceName("text_dialog_billing_success")).setCancelable(true).setPositiveButton("Ok", null).create().show();
		}
		else if (errorMsg != null)
		{
			new AlertDialog.Builder(this.activity).setTitle(ResourceHelper.resolveResourceName("text_dialog_billing_warning")).setMessage(errorMsg).setCancelable(true).setPositiveButton("Ok", null).create().show();
		}

		// Runs for every billing result, so the flow context and the wheel also reflect a failed
		// purchase.
		updatePurchaseState(purchased);
		updateProgressWheel();
	}

	public void setDownloadType(PurchaseType downloadType) {
	    this.downloadType = downloadType;
	}

	/**
	 * Removes all three observer registrations made in the constructor, so later notifications no
	 * longer reach this view.
	 */
	@Override
	protected void onDetachedFromWindow()
	{
		DownloadManager.getInstance().deleteObserver(this);
		LoginManager.getInstance().deleteObserver(this);
		VisorApp.getFlowManager().removeDeletionObserver(this);
		if (this.coverView != null) {
	      ImageLoaderHelper.displayImage(this.coverView);
	    }
		super.onDetachedFromWindow();
	}
}

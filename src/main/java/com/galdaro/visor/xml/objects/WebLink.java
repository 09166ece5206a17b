/*
 * Models a tappable link region on a page with an href, an item id and a local flag. When its page
 * is shown it needs a network connection: offline it shows a toast, a mailto href opens an email
 * composer, and any other href is logged as a pending visit metric and loaded in WebActivity,
 * either from the local kiosk directory or as given. Both online paths then send an analytics
 * event with the page state, item id, articles and href.
 */
package com.galdaro.visor.xml.objects;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.widget.Toast;

import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.activities.WebActivity;
import com.galdaro.visor.analytics.AnalyticsEvents;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourcesManager;
import com.galdaro.visor.metric.MetricManager;
import com.galdaro.visor.metric.context.EventType;
import com.galdaro.visor.metric.context.IssueContext;
import com.galdaro.visor.metric.context.MetricEvent;
import com.galdaro.visor.eventdata.EventDataWebLink;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.NetworkUtils;
import com.galdaro.visor.views.ViewPagerPage;

public class WebLink extends PageItem {

    private String href;
    private Integer itemId;
    private Boolean local;

    public WebLink() {
        // Links show their icon by default; local and itemId start null.
        setShowIcon(true);
    }

    public Integer getItemId() {
        return this.itemId;
    }

    public void setItemId(Integer item_id) {
        this.itemId = item_id;
    }

    @Override
    public String getIconName() {
        return "weblink_icon.png";
    }

    /**
     * Sobrescrito para que los weblink no puedan tener
     * una region menor que 48x48
     */
    @Override
    public void setRegion(Integer x, Integer y, Integer w, Integer h) {
        final int minSize = 48;

        // Width and height under 48 are raised to 48 (e.g. 10x60 becomes 48x60), while x and y
        // pass through unchanged.
        if (w < minSize)
            w = minSize;

        if (h < minSize)
            h = minSize;

        super.setRegion(x, y, w, h);
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public Boolean getLocal() {
        return local;
    }

    public void setLocal(Boolean local) {
        this.local = local;
    }

    public boolean isMailTo() {
        // Decides from the href string via Android's MailTo, which recognises the mailto: scheme.
        return MailTo.isMailTo(href);
    }

    @Override
    public void onPageShown(ViewPagerPage v) {
        boolean isOnline = NetworkUtils.isNetworkAvailable();

        if (!isOnline) {
            Toast.makeText(v.getContext(), ResourceHelper.resolveResourceName("text_disconnected_info"), Toast.LENGTH_LONG).show();
        }
        else {
            if (isMailTo()) {
                // The to, subject, body and cc come from the parsed mailto and go into an
                // ACTION_SEND intent started from the dual pager activity.
                MailTo mailTo = MailTo.parse(getHref());

                Intent intent = WebLink.createEmailIntent(IPVDualPagerActivity.getInstance(), mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());

                IPVDualPagerActivity.getInstance().startActivity(intent);
            }
            else {
                trackVisit();
                openWebActivity(v);
            }

            // Sent for the mailto and web paths alike, but not when offline.
            AnalyticsEvents.sendWebLinkNow(VisorApp.getFlowContext().getPageState(), getItemId(), getArticles(), getHref());
        }
    }

    private void trackVisit() {
        MetricEvent evt = MetricManager.getInstance().createEvent(EventType.VISITURL);
        evt.setPubCtx(VisorApp.getInstance().flowManager.getContext().getPageState());
            IssueContext ctx = (IssueContext) VisorApp.getInstance().flowManager.getContext().getActionLog().clone();
            // getItemId() is unboxed, so itemId must be set for non-mailto links.
            evt.setEventData(new EventDataWebLink(String.valueOf(getItemId().intValue()), getHref()));
            evt.setIssueCtx(ctx);
            // Handed to putPending under the fixed key rather than sent here.
            MetricManager.getInstance().putPending("weblink_visiturl", evt);
    }

    private void openWebActivity(ViewPagerPage v) {
        final Activity context = v.getDocument();
        // getLocal() is unboxed, so local must be set. A local link resolves to kiosk dir + page
        // prefix + href, e.g. dir "/kiosk/", prefix "p3/" and href "a.html" give
        // "/kiosk/p3/a.html".
        String toLoad = getLocal()
                ? ResourcesManager.getInstance().getKioskDir() + VisorApp.getInstance().flowManager.getContext().getPagePrefix() + getHref()
                : getHref();

        Intent webActivity = new Intent(context, WebActivity.class);
        webActivity.putExtra("uri_web", toLoad);
        webActivity.putExtra("fromwebLink", true);
        webActivity.putExtra("autoscale", true);
        webActivity.putExtra("artlink", getArticles());
        // String.valueOf on a null Integer yields the text "null".
        webActivity.putExtra("pageItemId", String.valueOf(getItemId()));
        context.startActivity(webActivity);
    }

    public static Intent createEmailIntent(Context context, String recipient, String subject, String body, String cc) {
        // Builds an ACTION_SEND intent; the recipient and cc are wrapped in one-element arrays as
        // EXTRA_EMAIL and EXTRA_CC expect.
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { recipient });
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        // A null cc puts a null extra instead of a one-element array.
        emailIntent.putExtra(android.content.Intent.EXTRA_CC, cc == null ? null : new String[] { cc });

        // The message/rfc822 type limits the chooser to email-capable apps.
        emailIntent.setType("message/rfc822");

        return emailIntent;
    }

    @Override
    public String toString() {
        return "WebLink [id=" + itemId + ", href=" + href + ", local=" + local + ", region=" + region
                + ", showIcon=" + showIcon + ", autoplay=" + autoplay + ", startafter=" + startAfter + ", iconpos=" + iconPos
                + "]";
    }
}

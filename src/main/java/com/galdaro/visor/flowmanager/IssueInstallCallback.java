/*
 * Carries one issue download through its stages, using values captured by IssueDownloadTask. On
 * start it fetches the edition's cover or thumbnail. When the task is prepared it downloads and
 * parses the issue's item list and appends one zip download per item and per attachment. When the
 * chunks are done it writes a row describing the publication to the downloads repository and
 * flushes pending analytics for the flow key. Errors in the last two stages reach the task's
 * callback.
 */
package com.galdaro.visor.flowmanager;

import android.content.ContentValues;

import com.galdaro.visor.analytics.AnalyticsEvents;
import com.galdaro.visor.database.DownloadsRepository;
import com.galdaro.visor.download.DownloadItem;
import com.galdaro.visor.download.DownloadListener;
import com.galdaro.visor.download.DownloadScope;
import com.galdaro.visor.download.DownloadTask;
import com.galdaro.visor.download.ResourcesManager;
import com.galdaro.visor.metric.context.PubContext;
import com.galdaro.visor.util.DateFormatter;
import com.galdaro.visor.util.DateParser;
import com.galdaro.visor.util.FileUtils;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.xml.base.content.IssueParser;
import com.galdaro.visor.xml.objects.AddonInfo;
import com.galdaro.visor.xml.objects.Attachment;
import com.galdaro.visor.xml.objects.IssueItems;
import com.galdaro.visor.xml.objects.Item;
import com.galdaro.visor.xml.objects.PageDefinition;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.xml.sax.SAXException;

class IssueInstallCallback implements DownloadListener {

    /**
     * Used only to reach the task's callback when reporting errors.
     */
    final IssueDownloadTask task;
    /**
     * Receives the context's current path and is used as the folder under quioscos for the item
     * list.
     */
    final String issueKey;
    final ResourcesManager resources;
    final String itemUrl;
    final PageDefinition resource;
    final String basePath;
    final AddonInfo addonInfo;
    final String issuePath;
    final String entryName;
    final PubContext pubContext;
    final String flowKey;
    final String urlBase;

    IssueInstallCallback(IssueDownloadTask task, String issueKey, ResourcesManager resources,
            String itemUrl, PageDefinition resource, String basePath, AddonInfo addonInfo,
            String issuePath, String entryName, PubContext pubContext, String key, String baseUrl) {
        this.task = task;
        this.issueKey = issueKey;
        this.resources = resources;
        this.itemUrl = itemUrl;
        this.resource = resource;
        this.basePath = basePath;
        this.addonInfo = addonInfo;
        this.issuePath = issuePath;
        this.entryName = entryName;
        this.pubContext = pubContext;
        this.flowKey = key;
        this.urlBase = baseUrl;
    }

    @Override
    public void onStart() {
        try {
            String baseUrl = urlBase;

            // The same cover path is appended to the base URL and, through its parent path, used
            // to place the file under quioscos/basePath.
            String coverPath = addonInfo.getCoverOrThumb();
            String downloadUrl = baseUrl + coverPath;

            String destDir = "quioscos/" + basePath + "/"
                    + FileUtils.getParentPath(addonInfo.getCoverOrThumb());

            ResourcesManager.getInstance().downloadFile(downloadUrl, destDir);
        } catch (Throwable throwable) {
            Logger.logWtfThrowable("FlowManager", throwable);
        }
    }

    @Override
    public void onPrepared(DownloadTask downloadTask) throws IOException, SAXException {
        try {
            String path = "quioscos/" + issueKey;
            File targetFile = resources.downloadFile(itemUrl, path);

            IssueParser parser = new IssueParser(new FileInputStream(targetFile));
            List<IssueItems> issueItems = parser.parse();

            // Only the first parsed IssueItems is used; an empty list throws and goes to the catch
            // below.
            IssueItems itemsIssue = issueItems.get(0);

            // Every chunk URL is built from the parent path of itemUrl, followed by "/", the id or
            // path, and ".zip".
            String itemUrlPath = FileUtils.getParentPath(itemUrl);

            List<DownloadItem> downloads = downloadTask.getItems();

            for (Item item : itemsIssue.getItems()) {
                DownloadItem downloadItem = new DownloadItem(
                        itemUrlPath + "/" + item.getId() + ".zip",
                        item.getSize(),
                        DownloadScope.ITEM
                );
                // Item chunks carry their id as the result, while attachment chunks below carry
                // none and use scope OTHERS.
                downloadItem.setResult(item.getId());
                downloads.add(downloadItem);
            }

            for (Attachment entry : itemsIssue.getEntries()) {
                DownloadItem downloadItem = new DownloadItem(
                        itemUrlPath + "/" + entry.getPath() + ".zip",
                        entry.getSize(),
                        DownloadScope.OTHERS
                );
                downloads.add(downloadItem);
            }
        } catch (Throwable throwable) {
            // The caller's callback is notified and the error is rethrown, so the download
            // machinery also sees the failure.
            if (task.callback != null) task.callback.onError(throwable);
            throw throwable;
        }
    }

    @Override
    public void onChunksDone(DownloadTask downloadTask) {
        try {
            String publicationName = resource.getName();
            // The page date is parsed with pattern yyyyMMdd in UTC, then reformatted with
            // DateFormatter for storage.
            long publicationDate = DateParser.parseDateToMillis(resource.getDate(), "yyyyMMdd", "UTC", 0);
            String publicationDateString = DateFormatter.formatDate(new Date(publicationDate));

            ContentValues downloadData = new ContentValues();
            downloadData.put("coverpath", basePath + "/" + addonInfo.getCoverOrThumb());
            downloadData.put("issuepath", issuePath);
            // A null or empty page name falls back to the history entry name captured by the task.
            if (publicationName == null || publicationName.length() == 0) {
                downloadData.put("publicationname", entryName);
            } else {
                downloadData.put("publicationname", publicationName);
            }
            downloadData.put("editionname", addonInfo.getName());
            downloadData.put("publicationdate", publicationDateString);
            downloadData.put("pubctx", pubContext.toJson().toString());

            // The row is keyed by the download task's id.
            DownloadsRepository.insertDownload(downloadTask.getDownloadId(), downloadData);

            AnalyticsEvents.flushPendingEvent(flowKey);
        } catch (Throwable throwable) {
            Logger.logWtfThrowable("FlowManager", throwable);
            if (task.callback != null) task.callback.onError(throwable);
        }
    }
}

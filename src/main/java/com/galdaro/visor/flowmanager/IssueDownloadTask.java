/*
 * Prepares and starts the download of one issue on a background thread. It captures the current
 * page and page state, resets the context to the issue and replaces that issue's payload zip. It
 * then picks the edition and gathers paths, keys and the item URL from the context. Finally it
 * hands all of these to an IssueInstallCallback through DownloadManager, which drives the rest of
 * the install.
 */
package com.galdaro.visor.flowmanager;

import com.galdaro.visor.download.DownloadManager;
import com.galdaro.visor.download.ResourcesManager;
import com.galdaro.visor.flowmanager.addon.AddonGroup;
import com.galdaro.visor.metric.context.PubContext;
import com.galdaro.visor.util.FileUtils;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.xml.objects.AddonInfo;
import com.galdaro.visor.xml.objects.PageDefinition;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.HttpResponseException;

class IssueDownloadTask implements Runnable {

    final FlowManager flowManager;
    final String issueId;
    final boolean includeAll;
    final FlowCallbackAdapter callback;

    IssueDownloadTask(FlowManager flowManager, String issueId,
            boolean includeAll, FlowCallbackAdapter callback) {
        this.flowManager = flowManager;
        this.issueId = issueId;
        this.includeAll = includeAll;
        this.callback = callback;
    }

    @Override
    public void run() {
        FlowContext context = flowManager.getContext();

        // Page and page state are read before resetToItem, so the callback receives the values
        // that were current when the task started.
        PageDefinition currentPage = context.getCurrentPage();
        PubContext pageState = context.getPageState();

        context.resetToItem(issueId);

        String url = null;

        ResourcesManager resources = ResourcesManager.getInstance();
        // The old payload for this state key is deleted first. Download errors below are only
        // logged, so the install carries on without a payload.
        resources.deleteIssuePayload(context.getStateKey());

        try {
            url = context.getUrlBase() + FileUtils.getParentPath(currentPage.getDummies())
                    + "/issuepayload_appandroid.zip";
            resources.downloadAndExtract(url, "recursos/" + context.getStateKey(), true);
        } catch (HttpResponseException e) {
            Logger.logInfo("FlowManager", "HttpResponseException url [" + url + "] code ["
                    + e.getStatusCode() + "] " + e.getMessage());
        } catch (Throwable throwable) {
            Logger.logErrorWithThrowable("FlowManager", "Error al descargar " + url, throwable);
        }

        String title = context.getCurrentHistoryEntry().getName();

        AddonInfo selectedEdition = null;

        // When no group holds the id, selectedEdition stays null.
        if (includeAll) {
            // Keeps the first match of the last group that contains the issue
            for (AddonGroup group : context.getGroups()) {
                for (AddonInfo info : group.getItems()) {
                    if (info.getId().equals(issueId)) {
                        selectedEdition = info;
                        break;
                    }
                }
            }
        } else {
            // Otherwise the edition is looked up only in the page captured at the start.
            selectedEdition = currentPage.getEdition(issueId);
        }

        String issuePath = context.getIssuePath();

        // These values are read now and passed by value, so the callback keeps them even if the
        // context changes later.
        String path = "quioscos/" + flowManager.getContext().getCurrentPath();
        String key = flowManager.getContext().getFlowKey();
        String baseUrl = flowManager.getContext().getUrlBase();
        final String basePath = flowManager.getContext().getBasePath();
        final String currentPath = flowManager.getContext().getCurrentPath();

        final String infoUrl;
        try {
            infoUrl = flowManager.getContext().getCurrentItemUrl();
        } catch (UnsupportedEncodingException e) {
            Logger.logWtfThrowable("FlowManager", e);
            if (callback != null) {
                callback.onError(e);
            }
            return;
        }

        // The download is started or looked up by the flow key, and the callback carries every
        // captured value needed to finish the install.
        DownloadManager.getInstance().startOrGetDownload(key, path,
                new IssueInstallCallback(this, currentPath, resources, infoUrl, currentPage,
                        basePath, selectedEdition, issuePath, title, pageState, key, baseUrl));
    }
}

/*
 * Opens a kiosk (TPU) flow and loads its pages. It selects the flow in the context, starts the
 * issue store download for the entry's addons, and reads the publications list from the URL base.
 * For each page it fetches the addon list and adds the page to the context. It then replaces the
 * TPU payload and makes the first sorted page current. Errors go through flowManager.notifyError,
 * and success calls onComplete.
 */
package com.galdaro.visor.flowmanager;

import com.galdaro.visor.download.ResourcesManager;
import com.galdaro.visor.util.FileUtils;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.xml.base.XmlParseException;
import com.galdaro.visor.xml.base.addons.AddonListReader;
import com.galdaro.visor.xml.parsers.catalog.PublicationsParser;
import com.galdaro.visor.xml.objects.Issue;
import com.galdaro.visor.xml.objects.PageDefinition;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.HttpResponseException;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

class TpuDownloadTask implements Runnable {

    final FlowManager flowManager;
    final String tpuId;
    final FlowCallbackAdapter callback;

    TpuDownloadTask(FlowManager flowManager, String tpuId, FlowCallbackAdapter callback) {
        this.flowManager = flowManager;
        this.tpuId = tpuId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The flow is opened before the history entry and URL base are read from the context
        // below.
        flowManager.getContext().openFlow(tpuId);

        ResourcesManager resources = ResourcesManager.getInstance();


        // The issue store download starts before the publications list is fetched, using the
        // entry's addons and the URL base.
        flowManager.issueStore.startTpuDownload(tpuId,
                flowManager.getContext().getCurrentHistoryEntry().getAddons(),
                flowManager.getContext().getUrlBase(),
                0);

        InputStream input = null;

        try {
            input = resources.openRemoteStream(flowManager.getContext().getUrlBase()
                    + flowManager.getContext().getCurrentHistoryEntry().getPubs());
            PublicationsParser publicationsParser = new PublicationsParser(input);

            // Only the first parsed publication is used, cast to Issue, and its title becomes the
            // pending target.
            Issue tpu = (Issue) publicationsParser.readPublications().get(0);
            flowManager.getContext().setPendingTarget(tpu.getTitle());

            // A page is added only when its addon list downloads and parses. An HTTP error skips
            // the page with an info log, and a parse error also notifies the callback; in both
            // cases the loop moves on to the next page.
            for (PageDefinition definition : tpu.getItems()) {
                InputStream addonsInput = null;

                try {
                    addonsInput = resources.openRemoteStream(flowManager.getContext().getUrlBase()
                            + definition.getDummies());
                    AddonListReader addonsReader = new AddonListReader(addonsInput);
                    definition.setEditions(addonsReader.readAddons());
                    flowManager.getContext().addPage(definition);
                    FileUtils.closeQuietly(addonsInput);
                } catch (HttpResponseException e) {
                    Logger.logInfo("FlowManager",
                            "idTPU [" + tpuId + "] HttpResponseException ("
                                    + e.getStatusCode() + ")[" + e.getMessage() + "]");
                } catch (SAXParseException e) {
                    Logger.logError("FlowManager",
                            "idTPU [" + tpuId + "] SAXParseException [" + e.getMessage() + "]");
                    flowManager.notifyError(e, callback);
                }
            }

            // Remove the previous TPU payload before downloading the new one.
            resources.deleteTpuPayload(flowManager.getContext().getBasePath());
            try {
                // Download the payload zip and extract it into the recursos folder
                String payloadZip = "tpupayload_appandroid.zip";
                String payloadUrl = flowManager.getContext().getUrlBase() + payloadZip;
                // The payload is extracted under recursos/basePath. Any failure is caught and
                // logged, so it never stops the flow.
                resources.downloadAndExtract(payloadUrl, "recursos/" + flowManager.getContext().getBasePath(), true);
            } catch (Throwable ignore) {
                // Unable to download or unzip the payload
                Logger.logWtfWithThrowable("FlowManager", flowManager.getContext().getUrlBase()
                                + "tpupayload_appandroid.zip", ignore);
            }

            // If no page was added, for example when every addon list failed, an error is reported.
            try {
                // The first page of the sorted list becomes current. An empty list turns into an
                // IOException so it reaches the same notifyError path as the other failures.
                flowManager.getContext().setCurrentPage(flowManager.getContext().getSortedPages().get(0).getId());
            } catch (IndexOutOfBoundsException e) {
                throw new IOException("idTPU [" + tpuId + "] has no pages");
            }

            if (callback != null) {
                callback.onComplete();
            }
        } catch (IOException e) {
            flowManager.notifyError(e, callback);
        } catch (SAXException e) {
            flowManager.notifyError(e, callback);
        } catch (XmlParseException e) {
            flowManager.notifyError(e, callback);
        } finally {
            FileUtils.closeQuietly(input);
        }
    }
}

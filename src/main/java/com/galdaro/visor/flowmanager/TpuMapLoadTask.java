/*
 * Loads the page map of the pending TPU. It reads the publications list at the URL base plus the
 * pending target, replaces the target with the parsed title, and fetches each page's addon list.
 * The pages that load are collected and added to the context in one call. Only after that does it
 * start the issue store download for the current history entry. Errors go through
 * flowManager.notifyError, and success calls onComplete.
 */
package com.galdaro.visor.flowmanager;

import android.annotation.SuppressLint;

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
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpResponseException;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

class TpuMapLoadTask implements Runnable {

    final FlowManager flowManager;
    final FlowCallbackAdapter callback;

    TpuMapLoadTask(FlowManager flowManager, FlowCallbackAdapter callback) {
        this.flowManager = flowManager;
        this.callback = callback;
    }

    @Override
    @SuppressLint("UseSparseArrays")
    public void run() {
        ResourcesManager resources = ResourcesManager.getInstance();

        InputStream input = null;

        try {
            // Here the pending target is used as the publications path relative to the URL base;
            // it is overwritten with the parsed title just below.
            input = resources.openRemoteStream(flowManager.getContext().getUrlBase()
                    + flowManager.getContext().getPendingTarget());
            PublicationsParser publicationsParser = new PublicationsParser(input);

            Issue tpu = (Issue) publicationsParser.readPublications().get(0);
            flowManager.getContext().setPendingTarget(tpu.getTitle());

            // Pages are keyed by id, so a repeated id keeps the last definition. A HashMap is used
            // here, which is why the SparseArray lint hint is suppressed on run.
            Map<String, PageDefinition> pages = new HashMap<String, PageDefinition>();

            for (PageDefinition definition : tpu.getItems()) {
                InputStream addonsInput = null;

                try {
                    addonsInput = resources.openRemoteStream(flowManager.getContext().getUrlBase()
                            + definition.getDummies());
                    AddonListReader addonsReader = new AddonListReader(addonsInput);
                    definition.setEditions(addonsReader.readAddons());
                    pages.put(definition.getId(), definition);
                    FileUtils.closeQuietly(addonsInput);
                } catch (HttpResponseException e) {
                    Logger.logInfo("FlowManager",
                            "idTPU [" + flowManager.getContext().getFlowId()
                                    + "] HttpResponseException (" + e.getStatusCode()
                                    + ")[" + e.getMessage() + "]");
                } catch (SAXParseException e) {
                    Logger.logError("FlowManager",
                            "idTPU [" + flowManager.getContext().getFlowId()
                                    + "] SAXParseException [" + e.getMessage() + "]");
                    // A parse error notifies the callback, but the loop goes on, so onComplete can
                    // still follow.
                    flowManager.notifyError(e, callback);
                }
            }

            flowManager.getContext().addPages(pages);

            // Unlike TpuDownloadTask, the issue store download starts only after the pages are
            // added, and it uses the history entry's id.
            flowManager.issueStore.startTpuDownload(flowManager.getContext().getCurrentHistoryEntry().getId(),
                    flowManager.getContext().getCurrentHistoryEntry().getAddons(),
                    flowManager.getContext().getUrlBase(),
                    0);

            if (callback != null) {
                callback.onComplete();
            }
        } catch (IOException e) {
            // Each failure type goes to notifyError, and the stream is closed in finally on every
            // path.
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

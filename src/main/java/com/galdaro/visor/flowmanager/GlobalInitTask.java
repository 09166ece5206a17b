/*
 * Rebuilds the flow manager's global state: it creates a new context stack and context, clears the
 * config store and, when the network is up, replaces the global payload before loading its config.
 * After enabling the event preference it signals the manager and calls the listener's onCancel.
 * Only then does it download the kiosk catalog and store the parsed list as the context's history.
 * Failures in that last step end the task with onError; success ends it with onComplete.
 */
package com.galdaro.visor.flowmanager;

import com.galdaro.mas.android.library.v3.EventManagerImpl;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.download.ResourceOperations;
import com.galdaro.visor.download.ResourcesManager;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.NetworkUtils;
import com.galdaro.visor.xml.base.XmlParseException;
import com.galdaro.visor.xml.tpus.TpuParser;

import java.io.File;
import java.io.IOException;
import java.util.Stack;

class GlobalInitTask implements Runnable {

    final FlowManager flowManager;

    GlobalInitTask(FlowManager flowManager) {
        this.flowManager = flowManager;
    }

    @Override
    public void run() {
        // A new stack and context are created first, so the history stored at the end goes into
        // this new context.
        flowManager.contextStack = new Stack<FlowContext>();
        flowManager.context = new FlowContext();

        ResourceOperations operations = ResourcesManager.getInstance();
        AppConfig.getInstance().clearStore();

        // Without network the old payload is not deleted, and the config below is loaded anyway.
        if (NetworkUtils.isNetworkAvailable()) {
            operations.deleteGlobalPayload();
            String payloadUrl = AppConfig.getInstance().getBaseUrl()+"/globalpayload_appandroid.zip";
            try {
                // A missing payload (IOException) is logged as info and any other failure is
                // logged too; neither stops initialisation.
                operations.downloadAndExtract(payloadUrl, "recursos", true);
            } catch (IOException e) {
                Logger.logInfo("FlowManager", "Globalpayload no encontrado " + payloadUrl);
            } catch (Throwable throwable) {
                Logger.logWtfThrowable("FlowManager", throwable);
            }
        }
        VisorApp.getInstance().flowSession.loadConfig(ResourceKind.GLOBAL_PAYLOAD);
        EventManagerImpl.getInstance().setPreference(true);

        // The manager is signalled after the config loads but before the catalog download starts.
        flowManager.signal();

        flowManager.listener.onCancel();

        try {
            // The catalog is saved as quioscos.xml and then parsed from that file's absolute path.
            File catalogFile = operations.downloadAndRename(
                    AppConfig.getInstance().getQuiosco(),"", "quioscos.xml");
            TpuParser tpuParser = new TpuParser(catalogFile.getAbsolutePath());
            flowManager.getContext().setHistory(tpuParser.parseTpus());
        } catch(IOException e) {
            if(flowManager.listener != null) {
                flowManager.listener.onError(e);
            } else {
                Logger.logWtfThrowable("FlowManager", e);
            }
            return;
        } catch (XmlParseException e) {
            if(flowManager.listener != null) {
                flowManager.listener.onError(e);
            }
            Logger.logWtfThrowable("FlowManager", e);
            return;
        } catch (Throwable t) {
            if(flowManager.listener != null) {
                flowManager.listener.onError(t);
            }
            Logger.logWtfThrowable("FlowManager", t);
            return;
        }


        if(flowManager.listener != null) {
            flowManager.listener.onComplete();
        }
    }
}

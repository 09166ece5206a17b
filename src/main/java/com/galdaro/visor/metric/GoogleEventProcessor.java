package com.galdaro.visor.metric;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourcesManager;
import com.galdaro.visor.metric.context.EventType;
import com.galdaro.visor.util.AndroidVersion;
import com.galdaro.visor.util.FileUtils;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.NumberParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Semaphore;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Turns each pending event into an HTML page with metric.xsl and loads that page in a WebView. An
 * event counts as handled once its page has been loaded or its retries have run out.
 */
@SuppressLint("SetJavaScriptEnabled")
public class GoogleEventProcessor extends EventProcessThread {

    // region Constants

    /**
     * Etiqueta con la que se identificará al hilo.
     */
    public static String TAG = "ProcessEventGoogle";

    /**
     * Constante que define si se mostrarán los logs.
     */
    static boolean debug = false;

    // endregion

    // region Variables Globales

    /**
     * Máscara compartida del bit del procesador.
     */
    private static int processMask = 1;
    /**
     * Máscara en caché de los tipos de evento habilitados.
     */
    private long cachedEnabledMask = -1;
    /**
     * WebView en el que se cargan las páginas generadas.
     */
    WebView webView;
    /**
     * Número de cargas pendientes de la página actual.
     */
    int pendingLoads;
    /**
     * Verifica si se ha cargado correctamente la página.
     */
    boolean lastLoadOk;
    /**
     * Clase para comunicar la MetricManager con los recolectores.
     */
    private EventProcessManagerApi manager;
    /**
     * Si es verdadero, las páginas se cargan en el hilo principal.
     */
    private boolean useFallbackLoad;
    /**
     * Ubicación donde se guarda el archivo metric.html
     */
    private String outputDir;
    /**
     * Determina si el EventProcessGoogle esta funcionando.
     */
    private boolean ready;
    /**
     * Semáforo que se libera al terminar la carga de una página.
     */
    Semaphore pageDone;

    // endregion

    // region Constructor

    /**
     * Constructor de clase, inicializa variables y el WebView.
     */
    @SuppressLint("NewApi")
    public GoogleEventProcessor() {
        setName(TAG);

        Logger.logInfo(TAG, "Iniciando EventProcessGoogle");
        ready = false;
        pageDone = new Semaphore(0);

        webView = new WebView(VisorApp.getInstance());
        WebSettings settings = webView.getSettings();
        // The page's script tells when it is done; from its file URL it can't read other files or
        // other sites' responses.
        settings.setJavaScriptEnabled(true);
        if (AndroidVersion.sdkAtLeast16()) {
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new ProcessorWebClient(this));

        try {
            outputDir = ResourcesManager.getInstance().getAppDataDir();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.reportWtfWithThrowable(TAG, "", e);
            // Fallback location when the app data directory cannot be resolved, so that the output
            // file still has a place to be written.
            outputDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
    }

    // endregion

    // region Private Methods

    /**
     * Abre el recurso metric.xsl.
     *
     * @return InputStream al recurso, o null si no se puede abrir.
     */
    private InputStream openStylesheet() {
        InputStream stream = null;
        try {
            stream = ResourceHelper.openResourceStream(VisorApp.getInstance(), "metric", "." + "xsl");
        } catch (IOException e) {
            Logger.reportWtfWithThrowable(TAG, "", e);
        }
        return stream;
    }

    /**
     * Carga una url en el WebView.
     *
     * @param url Direccion URL.
     * @return Verdadero si se ha cargado correctamente.
     */
    private boolean loadPage(String url) {
        if (useFallbackLoad) {
            loadPageOnMainThread(url);
        } else {
            // When loadUrl throws, for instance when it is called from a thread other than the UI
            // thread, every later load goes through the main looper.
            try {
                webView.loadUrl(url);
            } catch (RuntimeException e) {
                e.printStackTrace();
                useFallbackLoad = true;
                loadPageOnMainThread(url);
            }
        }
        pageDone.acquireUninterruptibly();
        return lastLoadOk;
    }

    /**
     * Carga la URL en el thread de UI
     *
     * @param url Url de la web.
     */
    private void loadPageOnMainThread(String url) {
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable r = new LoadUrlTask(this, url);
        handler.post(r);
    }

    /**
     * Transformador de el XML en un HTML.
     *
     * @param xml    XML que transformar.
     * @param xsltIs Stream de la hoja XSL.
     * @return Ruta del archivo HTML generado, o null si no se ha podido transformar.
     */
    private String transformToHtml(String xml, InputStream xsltIs) {
        String filePath = null;
        try {
            // XmlReference of xml file
            Source xmlReference = new StreamSource(new StringReader(xml));
            // XmlReference of xsl file
            Source xsltReference = new StreamSource(new InputStreamReader(xsltIs));
            // Transform xml to html
            TransformerFactory factory = TransformerFactory.newInstance();
            Transformer t = factory.newTransformer(xsltReference);
            if (t != null) {
                File outputFile = new File(outputDir + "/metric.html");
                t.transform(xmlReference, new StreamResult(outputFile));
                filePath = outputFile.getAbsolutePath();
            } else {
                Logger.reportWtf(TAG, "La llamada newTransformer() ha devuelto null");
            }
        } catch (TransformerConfigurationException e) {
            Logger.logErrorWithThrowable(TAG, "", e);
        } catch (TransformerFactoryConfigurationError e) {
            Logger.logErrorWithThrowable(TAG, "", e);
        } catch (TransformerException e) {
            Logger.logErrorWithThrowable(TAG, "", e);
        } catch (Throwable e) {
            Logger.logWtfThrowable(TAG, e);
        }
        return filePath;
    }

    // endregion

    // region override EventProcessThread (Extended Class)

    @Override
    public void interrupt() {
        // Clearing ready first makes the run loop stop at its next check, even if the interrupt is
        // absorbed by an uninterruptible wait.
        ready = false;
        super.interrupt();
    }

    @Override
    public void run() {
        VisorApp.getInstance().flowManager.await();

        InputStream xsltIs = openStylesheet();
        // A stop while waiting for the flow stands.
        ready = (xsltIs != null) && !isInterrupted();
        // Without a stylesheet this processor removes its bit from the active mask and then marks
        // every pending row as done. This keeps its bit from holding rows in the table.
        // fetchEvents stops blocking for this mask once the bit is cleared, so the drain ends when
        // it returns null.
        if (xsltIs == null) {
            Logger.logInfo(TAG, "No existe un metric.xsl");
            manager.clearMask(processMask);
            List listEventRecord;
            while ((listEventRecord = manager.fetchEvents(processMask)) != null) {
                for (EventRecord record : (List<EventRecord>) listEventRecord) {
                    manager.markDelivered(record, processMask);
                }
            }
        } else {
            Logger.logInfo(TAG, "Listo para procesar eventos.");
        }

        // The loop runs only while the network is reported as connected and the processor has not
        // been stopped.
        while (manager.waitForConnection() && ready) {
            if (debug) {
                Logger.logVerbose(TAG, "Recuperando eventos MASK (" + NumberParser.toBinaryString(processMask) + ")");
            }
            List listEventRecord = manager.fetchEvents(processMask);
            if (listEventRecord != null && listEventRecord.size() > 0) {
                for (EventRecord record : (List<EventRecord>) listEventRecord) {
                    if (debug) {
                        Logger.logVerbose(TAG, "Procesando el evento: " + record.getJson());
                    } else {
                        Logger.logVerbose(TAG, "Procesando evento: " + record.toMetricEvent().getEventType());
                    }
                    // The stylesheet stream is consumed and closed for each record, so it is
                    // opened again for the next one.
                    if (xsltIs == null) {
                        xsltIs = openStylesheet();
                    }
                    String outputPath = transformToHtml(record.getJson(), xsltIs);

                    FileUtils.closeQuietly(xsltIs);

                    if (outputPath != null) {
                        // Up to 3 tries, each of which waits for a connection first. After the
                        // last failed try the record is still marked below, so a failing event is
                        // not retried forever.
                        int attempts = 3;
                        do {
                            if (!manager.waitForConnection() || !loadPage("file:///" + outputPath)) {
                                --attempts;
                                Logger.logError(TAG, "Reintentar retryCount(" + attempts + ")");
                            } else {
                                attempts = 0;
                            }
                        } while (attempts > 0);
                    }
                    // A null stream here means the stylesheet could not be reopened. In that case
                    // the thread ends and leaves the record unmarked.
                    if (xsltIs != null) {
                        manager.markDelivered(record, processMask);
                        xsltIs = null;
                    } else {
                        return;
                    }
                }
            }
        }
        Logger.logInfo(TAG, "EventProcessGoogle terminated");
    }

    // endregion

    // region implements EventProcessor

    @Override
    public void setManager(EventProcessManagerApi manager) {
        this.manager = manager;
    }

    @Override
    public int getProcessMask() {
        return processMask;
    }

    @Override
    public long getEnabledMask() {
        if (cachedEnabledMask != -1) {
            return cachedEnabledMask;
        }
        cachedEnabledMask = 0;
        Set listaFiltroEventos = VisorApp.getInstance().flowSession.getSettingKeys();
        if (listaFiltroEventos != null && listaFiltroEventos.size() != 0) {
            if (listaFiltroEventos.contains(EventType.getAllEventsKey())) {
                cachedEnabledMask = EventType.getAllMask();
            } else {
                for (EventType ev : EventType.values()) {
                    String nombreEvento = ev.toString();
                    if (nombreEvento != null && listaFiltroEventos.contains(nombreEvento.toLowerCase(Locale.ENGLISH))) {
                        cachedEnabledMask |= ev.getBitFlag();
                    }
                }
            }
        }
        return cachedEnabledMask;
    }

    // endregion
}

/*
 * Keeps one shared MetricManager that builds metric events from a base template and routes them to
 * storage. Construction records the first-launch date, prepares the template and starts the
 * EventProcessManager with its processor threads. Each created event carries an
 * EventCompletionHandler whose onEvent calls recordEvent. recordEvent tags the event with the
 * processors' mask, inserts it through EventStore and wakes the processors. Events awaiting
 * completion can be parked by id with putPending and taken back with takePending, which attaches a
 * new callback.
 */
package com.galdaro.visor.metric;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.login.LoginManager;
import com.galdaro.visor.metric.context.AppContext;
import com.galdaro.visor.metric.context.DeviceContext;
import com.galdaro.visor.metric.context.DeviceInfo;
import com.galdaro.visor.metric.context.EventType;
import com.galdaro.visor.metric.context.LoginContext;
import com.galdaro.visor.metric.context.MetricEvent;
import com.galdaro.visor.metric.context.TimeContext;
import com.galdaro.visor.util.DateFormatter;
import com.galdaro.visor.util.Logger;

import java.util.Date;
import java.util.Hashtable;

/**
 * Clase maestra responsable de todos los manejadores y sus envíos.
 */
public class MetricManager{

    // LOG
    /**
     * Tag de la clase.
     */
    public static String TAG = "MetricManager";
    /**
     * Depuración de metric.
     */
    private static boolean debug = false;

    /**
     * Tamaño de lote de eventos.
     */
    public static int batchSize = 50;

    // INSTANCE - SINGLETON
    /**
     * Instancia única.
     */
    private static MetricManager instance;
    /**
     * Manejador de eventos.
     */
    private EventProcessManager processManager;

    // EVENTS
    /**
     * Evento de base.
     */
    private MetricEvent baseEvent;
    /**
     * Tipos de eventos que se permiten.
     */
    private EventType[] allowedTypes = new EventType[]{};
    /**
     * Eventos pendientes.
     */
    private Hashtable pendingEvents;
    /**
     * Clave de la fecha del primer arranque.
     */
    public static String FIRST_LAUNCH_KEY = "dateFirstLaunch";

    // Constructor privado para que no se pueda instanciar desde fuera
    private MetricManager() {
        // The first-launch date and the template are in place before the processor threads start.
        registerFirstLaunch();
        registerEventTypes();
        processManager = new EventProcessManager();
        pendingEvents = new Hashtable();
    }

    /**
     * Built lazily on the first call. After reset, the next call constructs a new manager and a
     * new EventProcessManager with fresh threads.
     */
    public static MetricManager getInstance() {
        if (instance == null) {
            Logger.logVerbose(TAG, "instanciando MetricManager");
            instance = new MetricManager();
        }
        return instance;
    }

    private void registerFirstLaunch(){
        Context ctx =  VisorApp.getInstance().getApplicationContext();
        if(ctx != null){
            SharedPreferences prefs = ctx.getSharedPreferences("MetricManager" , Context.MODE_PRIVATE);
            String firstLaunchValue = prefs.getString(FIRST_LAUNCH_KEY, "");
            // Only the first run stores the date; later runs find a non-empty value and keep it.
            // commit writes synchronously and reports failure through its return value.
            if(TextUtils.isEmpty(firstLaunchValue)){
                String dateFirstLaunch = DateFormatter.formatDate(new Date());
                if (!prefs.edit().putString(FIRST_LAUNCH_KEY, dateFirstLaunch).commit()) {
                    Logger.reportWtf(TAG, "error al salvar FIRST_LAUNCH_KEY");
                }
            }
        }else{
            Logger.reportWtf(TAG, "No se puede recuperar el contexto");
        }
    }

    /**
     * Returns null when there is no context or no date stored yet, never an empty string.
     */
    public static String getFirstLaunchDate(){
        Context ctx =  VisorApp.getInstance().getApplicationContext();
        if(ctx != null){
            SharedPreferences prefs = ctx.getSharedPreferences("MetricManager" , Context.MODE_PRIVATE);
            String result = prefs.getString(FIRST_LAUNCH_KEY, "");
            if(!TextUtils.isEmpty(result)){
                return result;
            }
        }
        return null;
    }

    private void registerEventTypes() {
        baseEvent = new MetricEvent();
        baseEvent.setAppCtx(new AppContext());
        baseEvent.setDeviceCtx(new DeviceContext());
        baseEvent.setDeviceInfo(new DeviceInfo());
        // The login context is set only if a user was logged in when the template was built;
        // createEvent checks again for each event.
        if (LoginManager.getInstance().isLoggedIn()) {
            baseEvent.setLoginCtx(new LoginContext());
        }
    }

    /**
     * The handler holds this manager and the event, so firing it records that exact event.
     */
    private void addCompletionCallback(MetricEvent event) {
        event.setCallback(new EventCompletionHandler(this, event));
    }

    /**
     * Each event is a clone of the base template with its own callback, time and type. The device
     * context is refreshed and the login context is replaced when a user is logged in.
     */
    public MetricEvent createEvent(EventType eventType) {
        MetricEvent result = null;
        result = (MetricEvent) baseEvent.clone();
        addCompletionCallback(result);
        result.setTimeCtx(new TimeContext());
        result.setEventType(eventType);
        result.getDeviceCtx().refresh();
        if (LoginManager.getInstance().isLoggedIn()) {
            result.setLoginCtx(new LoginContext());
        }
        return result;
    }

    public void recordEvent(MetricEvent ev) {
        if (debug && isAllowed(ev.getEventType())) {
            Logger.logVerbose(TAG, "Inserto evento: " + ev);
        }
        // A mask of 0 means no processor enables this type, so the event is dropped and no
        // processor is woken. isAllowed above only controls the debug log, not storage.
        int processMask = processManager.getProcessorMask(ev.getEventType());
        if (processMask != 0) {
            EventStore.insertEvent(ev, processMask);
            processManager.onEventAdded(ev);
        }
    }

    /**
     * An empty allowedTypes, as initialized, allows every type. Otherwise the method searches
     * linearly, and setting i to the length ends the loop after the first match.
     */
    private boolean isAllowed(EventType eventType) {
        boolean result = true;
        if (allowedTypes.length > 0) {
            result = false;
            for (int i = 0; i < allowedTypes.length; ++i) {
                if (allowedTypes[i] == eventType) {
                    result = true;
                    i = allowedTypes.length;
                }
            }
        }
        return result;
    }

    /**
     * Hashtable rejects null keys and null values with a NullPointerException. A second put with
     * the same id replaces the earlier event.
     */
    public void putPending(String uniqueId, MetricEvent pendingEvent) {
        pendingEvents.put(uniqueId, pendingEvent);
    }

    public MetricEvent takePending(String uniqueId) {
        MetricEvent result = (MetricEvent) pendingEvents.get(uniqueId);
        // A taken event is removed, so each parked event is returned once and later calls with
        // that id return null. A new callback is attached before it is returned.
        if (result != null) {
            addCompletionCallback(result);
            pendingEvents.remove(uniqueId);
        }
        return result;
    }

    public boolean hasPending(String uniqueId) {
        return pendingEvents.containsKey(uniqueId);
    }

    /*
     * Terminates process
     */
    public void terminate() {
        // Stops the processors but keeps the instance and its processor array, so recordEvent
        // still stores events afterwards.
        if (processManager != null) {
            Logger.logInfo(TAG, "terminatedProcess");
            processManager.stopProcessors();
        }
    }

    /**
     * Dropping the instance lets getInstance build a new manager; the stopped one is not reused.
     */
    public void reset() {
        terminate();
        instance = null;
    }

}

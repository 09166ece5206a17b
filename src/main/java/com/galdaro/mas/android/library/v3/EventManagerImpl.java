/*
 * Process-wide event manager, built once by create or createWithApplication and then fetched with
 * getInstance. It keeps two shared maps: lazy records by unique key, and group keys to lists of
 * those event keys, which EventHelper, SessionTracker and EventSyncTask read and change. pushEvent
 * and updateEvent hand records to a single-thread executor that runs EventProcessTask, so events
 * are filtered and stored one at a time in submission order, after the InitTask queued in the
 * constructor. sync sends the device description to the reporter only when it differs from the
 * last one sent.
 */
package com.galdaro.mas.android.library.v3;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;

import com.google.android.gcm.GCMRegistrar;
import com.galdaro.mas.android.library.device.DeviceIdentifier;
import com.galdaro.mas.android.library.utils.AndroidVersion;
import com.galdaro.mas.android.library.utils.BackgroundWorker;
import com.galdaro.mas.android.library.utils.ForegroundDetector;
import com.galdaro.mas.android.library.utils.PreferencesHolder;
import com.galdaro.mas.android.library.v3.gcm.GCMIntentService;
import com.galdaro.mas.android.library.v3.logging.ClientLogger;
import com.galdaro.mas.android.library.v3.logging.LogSink;
import com.galdaro.mas.android.library.v3.logging.MessageState;
import com.galdaro.mas.android.library.v3.sender.MetricReporter;
import com.galdaro.mas.android.library.v3.model.BaseTrackingRecord;
import com.galdaro.mas.android.library.v3.model.DeviceInfo;
import com.galdaro.mas.android.library.v3.model.TrackingRecord;
import com.galdaro.mas.android.library.v3.notifications.NotificationFragment;
import com.galdaro.mas.android.library.v3.notifications.PushPreferenceStore;
import com.galdaro.mas.android.library.v3.rules.RuleEngine;
import com.galdaro.mas.android.library.v3.rules.RuleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Gestor de eventos. Se usa como singleton
 */
public class EventManagerImpl implements EventManager {

    private String appKey;

    /**
     * When null, reportError rethrows the exception to the caller instead of delivering it.
     */
    private ErrorListener errorListener;

    // Filtro de eventos
    RuleEngine filter;

    // Log para Debug
    private ClientLogger eventLog;

    /**
     * Snapshot of the device description last offered to the reporter; sync compares against it to
     * skip unchanged descriptions.
     */
    private DeviceInfo lastConfig;

    /**
     * Package-private so EventProcessTask can save and replace records through it directly.
     */
    MetricReporter store;

    //Executor que manejara el envio
    private ExecutorService executor;
    /**
     * Live device description; setUserKey and sync change it in place, which is why lastConfig
     * holds a clone rather than this reference.
     */
    private DeviceInfo config;
    //Instancia unica para clase instance
    private static EventManagerImpl instance;

    private boolean initialized = false;

    private int counter = 0;

    /**
     * Lazy records by unique key. EventSyncTask swaps in a fresh map through setEventMap, so code
     * must not keep a reference to an old map across a sync.
     */
    private HashMap eventsByKey = new HashMap<String, TrackingRecord>();
    /**
     * Each list holds event keys in registration order; a key can appear more than once if it was
     * registered again after being removed.
     */
    private HashMap groupedKeys = new HashMap<String, ArrayList<String>>();

    /**
     * Set only by createWithApplication with pushPreferencesEnabled; otherwise setPreference and
     * getPreferences throw.
     */
    private PushPreferenceStore preferences;


    /**
     * InitTask is the first task on the single-thread executor, so every later EventProcessTask
     * waits until its delay and first sync are done.
     */
    private EventManagerImpl(Context context, String appKey, boolean sandbox, boolean clientTracking) {
        config = new DeviceInfo(context);
        config.setSandbox(sandbox);
        store = new MetricReporter(context, appKey, DeviceIdentifier.getUuid(), clientTracking);
        executor = Executors.newSingleThreadExecutor();
        //Hilo que se inicia despues de inicializar el tracker
        executor.execute(new InitTask(this));
    }

    /**
     * Inicializa el singleton la app key ha de ser unica por app.
     *
     * @param context    el contexto , importante no pasar contextos de actividades ya que se
     *                   penaliza la memoria al ser singleton. Es mejor utilizar el context.getApplicationContext()
     * @param appKey     la clave de la app
     * @param production Debug or Production
     * @return el eventManager
     */
    public static synchronized EventManager create(Context context, String appKey, boolean production, boolean clientTrackingEnabled) {
        // A second call returns the existing instance and ignores the new context, key and flags.
        if (instance == null) {
            DeviceIdentifier.initialize(context);
            PreferencesHolder.initialize(context);
            instance = new EventManagerImpl(context, appKey, production, clientTrackingEnabled);
            instance.initialized = true;
            instance.appKey = appKey;
        }
        return instance;
    }

    @TargetApi(14)
    public static synchronized EventManager createWithApplication(Application application, String appKey, boolean production, boolean clientTrackingEnabled, boolean pushPreferencesEnabled) {
        // Lifecycle wiring only happens when no instance exists yet; if create was called first,
        // no SessionTracker is registered and preferences stay null.
        if (instance == null) {
            create(application.getApplicationContext(), appKey, production, clientTrackingEnabled);
            // API 14 and later use activity lifecycle and component callbacks; older versions use
            // BackgroundWorker as the source of foreground and background changes.
            if (AndroidVersion.isIcsOrLater()) {
                ForegroundDetector listener = new ForegroundDetector();
                listener.setListener(new SessionTracker(instance));
                application.registerActivityLifecycleCallbacks(listener);
                application.registerComponentCallbacks(listener);
            } else {
                BackgroundWorker.getInstance().setListener(new SessionTracker(instance));
            }
            if (pushPreferencesEnabled) {
                instance.preferences = PushPreferenceStore.create(application);
            }
        }
        return instance;
    }

    @Override
    public EventManager initGcm(Context context, String SENDER_ID, int smallIconRes, Class clase) {
        // If either of the first two registrar calls throws, the stack trace is printed and the
        // method returns without registering or changing the user key.
        boolean validOperation;
        try {
            GCMRegistrar.a(context);
            GCMRegistrar.b(context);
            validOperation = true;
        } catch (Exception ex) {
            validOperation = false;
            ex.printStackTrace();
        }
        if (validOperation) {
            GCMIntentService.smallIconRes = smallIconRes;
            GCMIntentService.notificationActivity = clase;
            String regId =  GCMRegistrar.d(context);
            // An empty registration id leads to a registration request with the sender id; an
            // existing one is stored at once as the push key, which also triggers a device sync.
            if (regId.equals("")) {
                GCMRegistrar.register(context, SENDER_ID);
            } else {
                setUserKey(regId);
            }
        }
        return this;
    }

    /**
     * Devuelve la instancia del singleton una vez que se ha inicializado con con el metodo init
     *
     * @return El eventManager que se ha inicializado
     */
    public static synchronized EventManager getInstance() {
        // Throws until create has run, so every static helper that reaches getInstance depends on
        // that earlier call.
        if (instance == null || !instance.initialized) {
            throw new IllegalStateException("Se ha de inicializar el singleton con la llamada init");
        }
        return instance;
    }


    @Override
    public void setFilter(RuleListener filter) {
        // Only RuleEngine implementations are usable; any other RuleListener throws
        // ClassCastException here.
        this.filter = (RuleEngine) filter;
    }

    @Override
    public LogSink getLogger() {
        return eventLog;
    }

    @Override
    public void setLogger(LogSink logger) {
        this.eventLog = (ClientLogger) logger;
    }

    @Override
    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    /**
     * With a listener set, the exception is handed over and the caller continues past its check;
     * without one, the caller's operation aborts.
     */
    private void reportError(RuntimeException e) {
        if (errorListener == null) {
            throw e;
        } else {
            errorListener.onError(e);
        }
    }

    @Override
    public EventManager setUserKey(String pushKey) {
        // The sync runs on the calling thread and holds the manager's lock while it compares and
        // offers the device description.
        config.setPushIdentifier(pushKey);
        sync();
        return this;
    }


    @Override
    public EventManager setSessionKey(String url) {
        this.store.setUrl(url);
        return this;
    }


    /**
     * Synchronized so InitTask, EventProcessTask and setUserKey cannot interleave the compare,
     * offer and snapshot steps. The locale is refreshed before the comparison so a locale change
     * alone counts as a new description.
     */
    final synchronized void sync() {
        config.refreshLocale();
        if (!config.equals(lastConfig)) {
            this.store.offer(config);
            this.lastConfig = config.cloneInfo();
            ClientLogger.log(MessageState.ADDED, this.config.getId(), config.toString());
        }
    }


    @Override
    public void pushEvent(TrackingRecord event) {
        enqueue((BaseTrackingRecord) event, false);
    }

    @Override
    public void updateEvent(TrackingRecord event) {
        enqueue((BaseTrackingRecord) event, true);
    }


    private void enqueue(BaseTrackingRecord event, boolean replace) {
        // Returns at once; the filter and storage run later on the executor thread, after any
        // tasks queued before this one.
        executor.execute(new EventProcessTask(this, event, replace));
    }

    @Override
    public boolean hasLazyEvent(String key) {
        // Not synchronized, unlike the register, remove and get methods.
        return eventsByKey.containsKey(key);
    }


    @Override
    public synchronized void registerLazyEvent(String key, TrackingRecord event) {
        // With an error listener set, execution continues and the put below replaces the earlier
        // record under the same key.
        if (eventsByKey.containsKey(key)) {
            reportError(new IllegalStateException("The key [ " + key + " ] is already in use."));
        }
        // The whole key must not be digits only: "123" and the empty string are rejected, "a1" is
        // accepted. This check throws directly and never goes through reportError.
        if (key.matches("[0-9]*")) {
            throw new IllegalArgumentException("The key [ " + key + " ] can't be a number.");
        }
        eventsByKey.put(key, event);
    }

    @Override
    public synchronized TrackingRecord removeLazyEvent(String key) {
        // With an error listener set, a missing key makes this return null instead of throwing.
        if (!eventsByKey.containsKey(key)) {
            reportError(new IllegalStateException("The key [ " + key + " ] does not match with any event. Have you call pushEventLazy?"));
        }
        return (TrackingRecord) eventsByKey.remove(key);
    }

    @Override
    public synchronized TrackingRecord getLazyEvent(String key) {
        if (!eventsByKey.containsKey(key)) {
            reportError(new IllegalStateException("The key [ " + key + " ] does not match with any event. Have you call pushEventLazy?"));
        }
        return (TrackingRecord) eventsByKey.get(key);
    }

    @Override
    public void registerGroupedEvent(String groupKey, String eventKey, TrackingRecord tracker) {
        // The key is added to the group before registerLazyEvent runs its checks, so a rejected
        // key still stays listed in the group.
        ArrayList<String> values = (ArrayList<String>) groupedKeys.get(groupKey);
        if (values == null) {
            values = new ArrayList<String>();
            groupedKeys.put(groupKey, values);
        }
        values.add(eventKey);
        registerLazyEvent(eventKey, tracker);
    }

    @Override
    public ArrayList removeGroupedEvents(String groupKey) {
        ArrayList evs = new ArrayList<TrackingRecord>();
        ArrayList<String> list = (ArrayList<String>) groupedKeys.remove(groupKey);
        if (list != null){
            for (String k : list) {
                if (k != null) {
                    evs.add(eventsByKey.remove(k));
                }
            }
        }
        return evs;
    }

    @Override
    public ArrayList getGroupedEvents(String groupKey) {
        // Reads without removing anything; as in removeGroupedEvents, a listed key whose record is
        // gone adds a null element.
        ArrayList evs = new ArrayList<TrackingRecord>();
        ArrayList<String> list = (ArrayList<String>) groupedKeys.get(groupKey);
        if (list != null) {
            for (String k : list) {
                if (k != null) {
                    evs.add(eventsByKey.get(k));
                }
            }
        }
        return evs;
    }

    @Override
    public boolean setPreference(boolean enabled) {
        if (this.preferences == null) {
            throw new IllegalArgumentException("MASPreferences no esta inicializado!!");
        }
        return this.preferences.setPushEnabled(enabled);
    }

    @Override
    public PushPreferenceStore getPreferencesManager() {
        return this.preferences;
    }

    @Override
    public NotificationFragment getPreferences() {
        if (this.preferences == null) {
            throw new IllegalArgumentException("MASPreferences no esta inicializado!!");
        }
        return this.preferences.createFragment();
    }

    @Override
    public ArrayList drainEvents() {
        ArrayList evs = new ArrayList<TrackingRecord>();
        // After draining, the map and the group lists are empty.
        Iterator<Map.Entry<String, TrackingRecord>> it = eventsByKey.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry tracker = (Map.Entry<String, TrackingRecord>) it.next();
            evs.add(tracker.getValue());
        }
        eventsByKey.clear();
        groupedKeys.clear();
        return evs;
    }

    @Override
    public HashMap getLazyEvents() {
        // Returns the live map, so callers that iterate it or change records see and affect the
        // manager's state directly.
        return eventsByKey;
    }


    @Override
    public void setEventMap(HashMap eventsMap) {
        // Only the record map is replaced; group lists are left as they are.
        this.eventsByKey = eventsMap;
    }

    @Override
    public HashMap getGroups(){
        return groupedKeys;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }
}

package com.galdaro.visor.application;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.a.a.b_2;
import com.a.a.q;
import com.loopj.android.http.PersistentCookieStore;
import com.galdaro.mas.android.library.device.DeviceIdentifier;
import com.galdaro.visor.activities.DeviceInfoDialog;
import com.galdaro.visor.activities.SplashActivity;
import com.galdaro.visor.analytics.StartupInitializer;
import com.galdaro.visor.broadcastreceiver.EventObservable;
import com.galdaro.visor.broadcastreceiver.NetworkObservable;
import com.galdaro.visor.download.DownloadManager;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.flowmanager.AppConfig;
import com.galdaro.visor.flowmanager.FlowCallbackAdapter;
import com.galdaro.visor.flowmanager.FlowContext;
import com.galdaro.visor.flowmanager.FlowManager;
import com.galdaro.visor.metric.MetricManager;
import com.galdaro.visor.metric.context.EventType;
import com.galdaro.visor.metric.context.MetricEvent;
import com.galdaro.visor.eventdata.EventDataAppLaunch;
import com.galdaro.visor.util.AndroidVersion;
import com.galdaro.visor.services.AutoDeleteService;
import com.galdaro.visor.util.DisplayUtils;
import com.galdaro.mas.android.library.utils.AppInfo;
import com.galdaro.visor.util.PdfInitializer;
import com.galdaro.visor.util.ResourceUtils;
import com.galdaro.visor.views.MessageBar;
import com.galdaro.visor.views.StateRestorable;

import java.util.Observer;

/**
 * Clase de la aplicación, se extiende de Application como es lógico y tiene dos objetivos
 * principales, el primero dotar de acceso al objeto de configuración del proceso (FlowManager) y
 * el segundo dotar de elementos comunes, como el acceso a las configuración de la aplicación
 * mediante el Objeto de configuración.
 *
 */
public class VisorApp extends Application implements q {
    /**
     * Campo estático que mantiene la referencia a la instancia única de la clase.
     */
    private static VisorApp instance;

    /**
     * Campo que mantiene el objeto que maneja las cookies.
     */
    private static PersistentCookieStore cookieStore;

    /**
     * Campo que mantiene la referencia al FlowManager.
     */
    public FlowManager flowManager;

    /**
     * Campo con el objeto de configuración de la aplicación.
     */
    public AppConfig flowSession;

    /**
     * Campo que operará a nivel global en toda la aplicación
     */
    private MessageBar messageBar;

    /**
     * Campo con la referencia al observable de los cambios de red.
     */
    private NetworkObservable networkReceiver = new NetworkObservable();

    /**
     * Campo con la referencia al observable de los cambios de estado.
     */
    private EventObservable stateReceiver = new EventObservable();

    /**
     * Carga del catálogo de quioscos en curso, o null.
     */
    private FlowCallbackAdapter kioskLoad;

    /**
     * Método que se llama al crear la aplicación y que incializa los elementos necesarios.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onCreate() {
        // Initialization order matters: device id and the static libraries come first, then
        // instance is published, then singletons that may call getInstance.
        super.onCreate();

        DeviceIdentifier.initialize(this);

        PdfInitializer.initPdfNet(this);

        // b_2 is set up with this context before this object is registered with it.
        b_2.a(this, "API_KEY_PLACEHOLDER");
        b_2.a((q) this);

        // getInstance, getFlowContext and getFlowManager return null or throw until this line has
        // run.
        instance = this;

        this.flowManager = new FlowManager();
        DownloadManager.getInstance();
        this.flowSession = AppConfig.getInstance();
        // Old downloads go by the settings' rule (the service does nothing while it is off).
        AutoDeleteService.startDeletion(this);

        StartupInitializer.initialize(this.getApplicationContext());

        // Push registration runs on its own thread and only when the ue_push_url resource exists.
        this.startPushRegistration();

        // Lifecycle callbacks exist only from API 14, so there is no foreground tracking on older
        // devices.
        if (AndroidVersion.sdkAtLeast14()) {
            AppForegroundTracker appForegroundTracker = new AppForegroundTracker(this);

            this.registerActivityLifecycleCallbacks(appForegroundTracker);
            this.registerComponentCallbacks(appForegroundTracker);
        }

        // The launch metric records whether the previous run ended through a. Reading the flag
        // also clears it, so each crash is reported once.
        if (this.wasTerminatedWithError()) {
            MetricEvent event = MetricManager.getInstance().createEvent(EventType.APPLAUNCH).setEventData(new EventDataAppLaunch(true));
            MetricManager.getInstance().putPending(EventType.APPLAUNCH.getEventName(), event);
        } else {
            MetricEvent event = MetricManager.getInstance().createEvent(EventType.APPLAUNCH).setEventData(new EventDataAppLaunch(false));
            MetricManager.getInstance().putPending(EventType.APPLAUNCH.getEventName(), event);
        }

        b_2.a("quiosco", AppConfig.getInstance().getQuiosco());
        b_2.a("appName", AppInfo.getAppName(this));

        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // This is the same DisplayMetrics object as metrics. Example: 1080 px at density 3.0 gives
        // 360 dp.
        float density = this.getResources().getDisplayMetrics().density;

        float dpHeight = metrics.heightPixels / density;
        float dpWidth = metrics.widthPixels / density;

        b_2.a("Started With Layout", DeviceInfoDialog.getLayoutName(this));
        b_2.a("Screen DPI", "W " + dpWidth + " x H: " + dpHeight);
        b_2.a("Started With Orientation", DisplayUtils.getOrientationName());
        b_2.a("Diagonal Inches", String.valueOf(DisplayUtils.getScreenDiagonalInches()));
        b_2.a("isTabletHigherSevenInch", String.valueOf(DisplayUtils.isLargeDevice()));
        b_2.a("isTabletSevenInchOrLower", String.valueOf(DisplayUtils.isSmallTablet()));
        b_2.a("isUsingLargeLayout", String.valueOf(DisplayUtils.isLargeScreen()));
    }

    /**
     * Método público para obtener la instancia única de la aplicación.
     *
     * @return El objeto que contiene la instancia única de la aplicación.
     */
    public static VisorApp getInstance() {
        return instance;
    }

    /**
     * Método público y estático para identificar siempre cual es el objeto de configuración válido.
     *
     * @return El {@link com.galdaro.visor.flowmanager.FlowContext} en uso.
     */
    public static FlowContext getFlowContext() {
        // Throws NullPointerException if called before onCreate has set instance.
        return instance.flowManager.getContext();
    }

    /**
     * Método público que será usado por las activities para identificar que {@link FlowManager}
     * está en uso.
     *
     * @return el {@link FlowManager} en uso.
     */
    public static FlowManager getFlowManager() {
        return instance.flowManager;
    }

    /**
     * Método para mostrar el messagebar en caso de problemas de conectividad.
     *
     * @param activity La actividad que invoca el message bar
     * @param stateRestorable La interface que escucha los cambios de estado de la actividad que
     *                        invoca para que le guarde los datos.
     */
    public void showConnectionMessage(Activity activity, StateRestorable stateRestorable) {
        // The bar is built once, with the first activity and StateRestorable. Later calls reuse
        // it, even from other activities, until dismissMessageBar clears it.
        if (this.messageBar == null) {
            this.messageBar = new MessageBar(activity);
            this.messageBar.attach(stateRestorable);
        }

        this.messageBar.show(
                ResourceHelper.resolveResourceName("text_disconnected_info"),
                ResourceHelper.resolveResourceName("text_try_again"), true);
    }

    /**
     * Método para restaurar el estado del message bar si existe.
     *
     * @param state El bundle con el estado previamente guardado.
     */
    public void restoreMessageBarState(Bundle state) {
        if (this.messageBar != null) {
            this.messageBar.restoreState(state);
        }
    }

    /**
     * Método para guardar el estado de un message bar.
     *
     * @return El bundle con el estado guardado.
     */
    public Bundle saveMessageBarState() {
        // Throws NullPointerException if no message bar exists. isMessageBarShown can be checked
        // first.
        return this.messageBar.saveState();
    }

    /**
     * Método que indica si el messageBar está mostrándose o no.
     *
     * @return El estado del message bar.
     */
    public boolean isMessageBarShown() {
        return (this.messageBar == null) ? false : this.messageBar.isShown();
    }

    /**
     * Método que permite ocultar el message bar para el caso de que no se vuelva a usar.
     */
    public void dismissMessageBar() {
        if (this.messageBar != null) {
            this.messageBar.dismiss();
            // Set to null so that the next showConnectionMessage builds a bar bound to the current
            // activity.
            this.messageBar = null;
        }
    }

    /**
     * Devuelve el almacén de cookies persistente, creándolo si no existe.
     *
     * @return PersistentCookieStore el almacén de cookies persistente
     */
    public synchronized PersistentCookieStore getCookieStore() {
        if (cookieStore == null) {
            cookieStore = new PersistentCookieStore(getApplicationContext());
        }

        return cookieStore;
    }

    /**
     * Método que permite asociar un Listener a los eventos de cambio de red.
     *
     * @param observer El listener que recibe los eventos de red.
     */
    public void addNetworkObserver(Observer observer) {
        this.networkReceiver.addObserver(observer);
    }

    /**
     * Método que permite quitar el listener de lo eventos de cambio de estado en la red
     *
     * @param observer El observer a quitar del registro de observadores.
     */
    public void removeNetworkObserver(Observer observer) {
        this.networkReceiver.deleteObserver(observer);
    }

    /**
     * Método que notifica a los observadores de red el nuevo estado de la red.
     *
     * @param networkInfo El estado de la red a posteriori.
     */
    public void onNetworkChanged(NetworkInfo networkInfo) {
        this.networkReceiver.notifyNetworkChanged(networkInfo);
    }

    /**
     * Método que permite añadir un listener para los eventos de cambio de estado.
     *
     * @param observer El listener a añadir.
     */
    public void addStateObserver(Observer observer) {
        this.stateReceiver.addObserver(observer);
    }

    /**
     * Método que permite retirar un listener de los eventos de cambio de estado.
     *
     * @param observer El listener a retirar.
     */
    public void removeStateObserver(Observer observer) {
        this.stateReceiver.deleteObserver(observer);
    }

    /**
     * Notifica los cambios de estado a los listeners registrados.
     */
    public void notifyStateObservers() {
        this.stateReceiver.notifyListeners();
    }

    /**
     * Indica si hay una carga del catálogo de quioscos en curso.
     */
    public boolean isLoadingKiosk() {
        return this.kioskLoad != null;
    }

    /**
     * Olvida la carga en curso; su resultado llega al listener de la siguiente carga.
     */
    public void cancelKioskLoad() {
        this.kioskLoad = null;
    }

    /**
     * Vuelve a cargar la configuración global y el catálogo de quioscos por el FlowManager.
     */
    public void loadKiosk(Activity activity, FlowCallbackAdapter listener) {
        this.kioskLoad = listener;
        this.flowManager.resetAsync(listener);
    }

    /**
     * Muestra un mensaje en pantalla con un toast.
     *
     * @param message Mensaje a mostrar
     * @param duration Duración del aviso
     */
    public void showToast(String message, int duration) {
        // Posted to the main looper so that callers on any thread can show a toast.
        new Handler(Looper.getMainLooper()).post(new ToastRunnable(this, message, duration));
    }

    /**
     * Indica si la ejecución anterior terminó con error y limpia la marca guardada.
     */
    private boolean wasTerminatedWithError() {
        boolean terminated = false;

        // Uses the default shared preferences, the same store that a writes to.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        terminated = preferences.getBoolean("TerminatedWithError", false);

        if (terminated) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("TerminatedWithError");
            // commit is synchronous, so the flag is gone before the launch metric is queued.
            editor.commit();
        }

        return terminated;
    }

    /**
     * Se llama ante un error fatal: cierra las métricas y marca que la aplicación terminó con error.
     */
    @Override
    public void a(Exception e) {
        // Metrics are closed before the flag is written. commit is used so that the flag is on
        // disk even if the process dies right after.
        MetricManager.getInstance().terminate();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("TerminatedWithError", true);
        editor.commit();
    }

    /**
     * Vuelve a la pantalla de inicio (SplashActivity) y cierra la actividad invocante.
     *
     * @param invoker Actividad desde la que se invoca el comando
     * @param removeCachedInfo Indica si hay que reiniciar el FlowManager y las métricas
     */
    public void returnToSplash(Activity invoker, boolean removeCachedInfo) {
        this.dismissMessageBar();

        // With removeCachedInfo, the flow and the metrics are reset before the splash screen
        // starts, so it begins from scratch.
        if (removeCachedInfo) {
            this.flowManager.initSignal();
            MetricManager.getInstance().reset();
        }

        invoker.startActivity(new Intent(this.getApplicationContext(), SplashActivity.class));
        // Only the invoking activity is finished. Other activities in the stack are left alone.
        invoker.finish();
    }

    private void startPushRegistration() {
        int resId = ResourceUtils.getStringResourceId("ue_push_url");

        // getStringResourceId returns 0 or less when the resource is missing, and then
        // registration is skipped.
        if (resId > 0) {
            Thread pushRegistration = new Thread(new PushRegistrationTask(this));
            pushRegistration.start();
        }
    }
}

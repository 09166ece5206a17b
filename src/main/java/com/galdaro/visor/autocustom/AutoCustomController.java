/*
 * Decides whether to open the configured auto-play web link for its title, and opens it in
 * WebActivity shortly after an app state event. create takes the link from AppConfig and binds it.
 * When there is no link, or the title's preference flag is already set, shown is true and the
 * scheduling, dialog and observer methods do nothing. While shown is false, onStart registers for
 * app state events, update turns an EventObservable notice into a delayed OpenWebTask on the
 * handler, and onDestroy clears both. The dialog listeners call back into acceptAutoCustom and
 * registerObserver.
 */
package com.galdaro.visor.autocustom;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.broadcastreceiver.EventObservable;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.flowmanager.AppConfig;
import com.galdaro.visor.fragments.MenuItem2;
import com.galdaro.visor.util.NetworkUtils;
import com.galdaro.visor.util.PreferencesHelper;

import java.util.Observable;
import java.util.Observer;

public class AutoCustomController implements Observer {

    /**
     * Read directly by OpenWebTask as the activity that launches WebActivity; null after
     * onDestroy.
     */
    Activity activity;
    /**
     * True means nothing is left to show: either no link was bound or its title's flag is already
     * set.
     */
    private boolean shown;
    MenuItem2 fragment;
    private Handler handler;

    private AutoCustomController(Activity activity) {
        // Handler(Callback) binds to the calling thread's Looper, so the controller must be
        // created on a thread that has one, such as the main thread.
        handler = new Handler(new MessageHandlerCallback(this));
        this.activity = activity;
        shown = false;
    }

    public static AutoCustomController create(Activity activity) {
        AutoCustomController controller = new AutoCustomController(activity);
        MenuItem2 fragment = AppConfig.getInstance().getAutoPlayLink();
        controller.bindFragment(fragment);
        return controller;
    }

    public void bindFragment(MenuItem2 fragment) {
        this.fragment = fragment;
        if (this.fragment != null) {
            shown = isValid(this.fragment.getTitle());
        } else {
            shown = true;
        }
    }

    public void scheduleAutoCustom() {
        if (!shown && NetworkUtils.isNetworkAvailable()) {
            showWebDelayed(700);
        }
    }

    public void showWebDelayed(long l) {
        if (!shown && NetworkUtils.isNetworkAvailable()) {
            // Waits 700 ms; removing the observer right after posting stops further state events
            // from posting more tasks until registerObserver runs again.
            handler.postDelayed(new OpenWebTask(this), 700);
            unregisterObserver();
        }
    }

    public static boolean isValid(String title) {
        return PreferencesHelper.getFlag(title);
    }

    final void acceptAutoCustom() {
        // Sets the preference flag under the link's title, the same key isValid reads, so fragment
        // must be non-null here.
        PreferencesHelper.setFlag(fragment.getTitle());
        shown = true;
    }

    final void registerObserver() {
        if (!shown) {
            VisorApp.getInstance().addStateObserver(this);
        }
    }

    private void unregisterObserver() {
        if (!shown) {
            VisorApp.getInstance().removeStateObserver(this);
        }
    }

    public void onStart() {
        registerObserver();
    }

    public void onStop() {
        unregisterObserver();
    }

    public void showDialog() {
        if (!shown) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            String text_yes = ResourceHelper.resolveResourceName("text_yes");
            String text_no = ResourceHelper.resolveResourceName("text_no");
            String text_dialog_auto_custom_button = ResourceHelper
                    .resolveResourceName("text_dialog_auto_custom_button");
            builder.setMessage(text_dialog_auto_custom_button)
            .setPositiveButton(text_yes, new PositiveClickListener(this))
            .setNegativeButton(text_no, new NegativeClickListener(this)).show();
        }
    }

    public void onDestroy() {
        unregisterObserver();
        // A null token removes every pending callback and message, including an OpenWebTask still
        // waiting out its delay.
        handler.removeCallbacksAndMessages(null);
        // Pending tasks are removed before the activity reference is cleared.
        activity = null;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Notifications from any other kind of observable are ignored.
        if (observable instanceof EventObservable) {
            scheduleAutoCustom();
        }
    }
}

/*
 * Keeps one process-wide login state, runs the login on a background thread and reports each
 * outcome to java.util.Observer listeners as an Integer code: 1 success, -1 no stored session, -2
 * failed login or logout, -3 missing configuration or an error, -4 an IllegalStateException.
 * getInstance creates the singleton and, when no response exists yet, loadSession reads the stored
 * credentials and calls login. login starts a LoginTask that calls back into doLogin, which
 * registers the device, then queries the entitlements service and stores the result in response,
 * read by isLoggedIn and hasAccess. The loggingIn flag and the lock let waitForLogin block until
 * doLogin ends.
 */
package com.galdaro.visor.login;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.loopj.android.http.PersistentCookieStore;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.HttpResourceLoader;
import com.galdaro.visor.flowmanager.AppConfig;
import com.galdaro.visor.account.AccountCredentials;
import com.galdaro.visor.util.AndroidVersion;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.ThreadUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.apache.http.cookie.Cookie;

public class LoginManager extends Observable {

    // singleton
    private static LoginManager instance;

    // login result modifiable by the {@link LoginTask}.
    private LoginResponse response;

    // entitlements config
    private String entitlementsUrl = null;
    /**
     * Set true only when the entitlementsService setting is non-blank; hasEntitlementsUrl returns
     * it.
     */
    private boolean entitlementsEnabled = false;

    // register config
    private String registerUrl = null;
    private boolean registerEnabled = false;

    // monitor to sync threads
    private final Object lock = new Object();
    /**
     * True from login or doLogin until doLogin's finally block; getInstance skips loadSession
     * while it is set, and waitForLogin waits on lock only while it is set.
     */
    private boolean loggingIn;
    /**
     * Cookies whose names start with this prefix survive logout in the HTTP cookie store.
     */
    private String cookiePrefix = "ISAPIEPUSR";

    /**
     * Whitespace-only settings count as missing: the URL is set to null and its flag stays false,
     * so the step that uses it is skipped.
     */
    private LoginManager() {
        entitlementsUrl = AppConfig.getInstance().getSetting("entitlementsService");
        if (entitlementsUrl == null || entitlementsUrl.trim().equals("")) {
            Logger.logInfoWithThrowable("LoginManager", "entitlementsService es null o vacia", null);
            entitlementsUrl = null;
        } else {
            entitlementsEnabled = true;
        }

        registerUrl = AppConfig.getInstance().getSetting("registrar_iphone");
        if (registerUrl == null || registerUrl.trim().equals("")) {
            Logger.logInfoWithThrowable("LoginManager", "registrar_iphone es null o vacia", null);
            registerUrl = null;
        } else {
            registerEnabled = true;
        }
    }

    /**
     * Double-checked locking creates the instance once. Afterwards, while no response exists and
     * no login runs, the stored session is loaded and a login starts, so the first call already
     * triggers a background login.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        if (instance.response == null && !instance.loggingIn) {
            instance.loadSession();
        }
        return instance;
    }

    /**
     * Loads the stored session and logs in again with its credentials, or notifies -1
     * when there is neither a register url nor stored credentials.
     */
    public void loadSession() {
        // The no-argument constructor reads saved credentials from secure preferences; its code is
        // null, so isLoggedIn stays false until doLogin replaces it.
        this.response = new LoginResponse();
        // A register URL alone is enough to try a login, because doLogin still registers the
        // device without credentials; that login then ends with -2. With neither a register URL
        // nor saved credentials, -1 is sent instead.
        if (!hasRegisterUrl() && !this.response.hasPayload()) {
            notifyObservers(-1);
        } else {
            login(this.response.getPayload(), null);
        }
    }

    public void login(final AccountCredentials payload, final Observer observer) {
        if (!hasRegisterUrl() && !hasEntitlementsUrl()) {
            Logger.reportWtf("LoginManager", "No se ha definido un valor para entitlementsService y registerIphone");
            notifyAndRemove(-3, observer);
        } else {
            // Set before the thread starts so that a waitForLogin call right after login blocks
            // instead of returning at once.
            loggingIn = true;
            Thread thread = new Thread(new LoginTask(this, payload, observer));
            thread.start();
        }
    }


    /**
     * Blocks the calling thread until an {@link LoginTask} finishes.
     *
     * @see #doLogin(AccountCredentials, Observer)
     */
    public void waitForLogin() {
        // Checked under the lock that the login's end notifies with, so that notify can't be missed.
        synchronized (lock) {
            if (loggingIn) {
                ThreadUtils.waitOn(lock);
            }
        }
    }

    /**
     * Performs the login request and notifies the observers with the result.
     *
     * @param observer may be null
     */
    public void doLogin(final AccountCredentials jsonDef, final Observer observer) {
        com.longevitysoft.android.b.a.a.d parsed = null;
        loggingIn = true;
        if (observer != null) {
            addObserver(observer);
        }
        HttpResourceLoader loader = new HttpResourceLoader();
        // Cleared so isLoggedIn and hasAccess return false while this login runs.
        response = null;
        try {
            if (hasRegisterUrl()) {
                // registramos el dispositivo sin mirar el resultado
                String url = UrlSigner.signUrl(VisorApp.getInstance(), registerUrl);
                // signUrl returns null when the HMAC can't be computed; registration is then
                // skipped.
                if (url != null) {
                    loader.sendRequest(url, "utf-8", null, false).toString();
                    SystemClock.sleep(1000);
                }
            }
        } catch (Throwable t) {
            // A registration failure is only logged; the entitlements step below runs regardless.
            Logger.reportWtf("LoginManager", "Ha fallado registro ISAPI " + t);
        }


        try {

            // Without an entitlements URL, or with missing or incomplete credentials, no request
            // is made, parsed stays null and the result is a failed response, reported as -2.
            if (hasEntitlementsUrl() && jsonDef != null && !jsonDef.isIncomplete()) {

                String asXml;

                // POST sends the credentials as form parameters; otherwise they are appended to
                // the URL as a query string.
                if (AppConfig.isLoginMethodPost()) {
                    HashMap map = jsonDef.toParams();
                    asXml = loader.sendRequest(entitlementsUrl, "utf-8", map, false).toString();
                }
                else {
                    asXml = loader.sendRequest(entitlementsUrl + jsonDef.toQueryString(), "utf-8", null, false).toString();
                }

                // The response body in asXml is handed to these objects; the value that reaches
                // parsed is what LoginResponse reads the code, msg and output keys from.
                com.longevitysoft.android.b.a.b_2 jsonIt = new com.longevitysoft.android.b.a.b_2();
                com.longevitysoft.android.b.a.e jvo = new com.longevitysoft.android.b.a.e();
                jvo.a(jsonIt);
                jvo.a(asXml);
                com.longevitysoft.android.b.a.b_2 it = (com.longevitysoft.android.b.a.b_2)jvo.a();
                com.longevitysoft.android.b.a.a.d result = (com.longevitysoft.android.b.a.a.d)it.a().a();
                parsed = result;
            }
            // Set before the finally below wakes the waiters, so they see this login's result.
            response = new LoginResponse(parsed, jsonDef);

        } catch (IllegalStateException e) {
            // IllegalStateException is reported as -4 and any other failure as -3, both leaving an
            // empty response. The finally block still runs after the return, so loggingIn is
            // cleared and waiters are woken only after the observers were notified.
            Logger.logWtfThrowable("LoginManager", e);
            notifyAndRemove(-4, observer);
            response = LoginResponse.empty();
            return;
        } catch (Throwable t) {
            Logger.logWtfThrowable("LoginManager", t);
            notifyAndRemove(-3, observer);
            response = LoginResponse.empty();
            return;
        } finally {
            // Runs on success and failure alike, so waitForLogin callers are released however the
            // login ends.
            loggingIn = false;
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        // Waiters were already woken in finally, so a thread in waitForLogin may resume before
        // this code 1 or -2 notification arrives.
        if (response.isSuccess()) {
            notifyAndRemove(1, observer);
        } else {
            notifyAndRemove(-2, observer);
        }

    }

    @Override
    public void notifyObservers(Object data) {
        // Observable delivers only when its changed flag is set, so setting it here makes every
        // call reach the observers.
        setChanged();
        super.notifyObservers(data);
    }

    /**
     * Every registered observer gets the code, then the per-call observer is detached so it hears
     * only this result.
     */
    public void notifyAndRemove(Object data, Observer observer) {
        notifyObservers(data);
        deleteObserver(observer);
    }

    public boolean isLoggedIn() {
        return response != null && response.isSuccess();
    }

    public boolean isLoggingIn() {
        return this.loggingIn;
    }

    public boolean hasEntitlementsUrl() {
        return entitlementsEnabled;
    }

    public boolean hasRegisterUrl() {
        return registerEnabled;
    }

    /**
     * Depends only on the platform level and the configured app id, not on response or any login.
     */
    public static boolean isAuthenticated() {
        return AndroidVersion.sdkAtLeast13() && AppConfig.getInstance().getJalnozaAppId() != null;
    }

    /**
     * Logs out, clears the stored session and removes the cookies except those starting with the cookie prefix.
     */
    public void logout() {
        // LoginResponse.logout wipes the whole secure preferences store, saved credentials and
        // metrics included, and nulls its fields, so isLoggedIn becomes false.
        this.response.logout();

        VisorApp.getInstance().flowManager.clearHistory();

        // keep only the cookies whose name starts with the cookie prefix
        PersistentCookieStore store = HttpResourceLoader.getCookieStore(false, false);
        if (store != null) {
            // The list is read before clear so that matching cookies can be put back; a cookie
            // named ISAPIEPUSR_ID is kept, one named SESSION is dropped.
            List<Cookie> temp = store.getCookies();
            store.clear();
            for (Cookie cookie: temp) {
                String cookieName = cookie.getName();
                if (cookieName != null && cookieName.startsWith(cookiePrefix)) {
                    store.addCookie(cookie);
                }
            }
        }
        // CookieSyncManager.getInstance requires createInstance to have run first.
        CookieSyncManager.createInstance(VisorApp.getInstance());
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager != null) {
            cookieManager.removeSessionCookie();
            // The WebView cookie jar is emptied completely, with no prefix exception.
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }

        // notificamos el logout a los observers
        notifyObservers(-2);
    }

    /**
     * Whether the current login grants the given output; an empty output is always allowed.
     */
    @SuppressLint("DefaultLocale")
    public boolean hasAccess(String output) {
        // An empty string is allowed even when logged out; a null output is refused when logged
        // out.
        if (output != null && output.length() == 0) {
            return true;
        } else if (isLoggedIn()) {
            // Lowercasing matches the set built by readStringSet, so the check ignores case: "HD"
            // and "hd" both match an output listed as "Hd".
            return response.hasOutput(output.toLowerCase());
        } else {
            return false;
        }
    }

    public LoginResponse getResponse() {
        return response;
    }
}

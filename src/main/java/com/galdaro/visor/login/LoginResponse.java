/*
 * Wraps one entitlements result: the response code and message, the set of granted outputs and the
 * credentials used. Credentials and metrics are persisted in a SecurePreferences store, so the
 * no-argument constructor can restore credentials for a later session and getStoredMetrics can
 * read metrics without a login. Success means the code contains "OK"; hasOutput and
 * LoginManager.isLoggedIn depend on that test.
 */
package com.galdaro.visor.login;

import android.annotation.SuppressLint;

import com.longevitysoft.android.b.a.a.l;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.account.AccountCredentials;
import com.galdaro.mas.android.library.utils.SecurePreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse {

    /**
     * Store name and key shared by every SecurePreferences opened in this class, so all methods
     * read and write the same store.
     */
    private static String serviceName = "login";
    private static String secretKey = "SECURE_PREFS_KEY_PLACEHOLDER";
    /**
     * Empty response, used when the login request fails.
     */
    public static LoginResponse empty() {
        // Used by LoginManager after a failed request; all fields end null, so isSuccess and
        // hasPayload return false.
        LoginResponse el = new LoginResponse(null, null);
        el.payload = null;
        el.code = null;
        el.message = null;
        el.outputs = null;
        return el;
    }

    // entitlements payload
    AccountCredentials payload;
    // entitlements code and message
    String code;
    String message;
    /**
     * Lowercased output names from readStringSet; null in empty(), after reset and in the
     * stored-session instance.
     */
    HashSet outputs;

    public LoginResponse() {
        SecurePreferences prefs = new SecurePreferences(VisorApp.getInstance(), serviceName, secretKey, true);
        // Restores only the credentials saved under "json"; code stays null, so this instance
        // never reports success.
        payload = AccountCredentials.fromJson(prefs.getString("json"));
    }

    /**
     * Holds the last login response info.
     */
    public LoginResponse(com.longevitysoft.android.b.a.a.d parsed, AccountCredentials payload) {

        // When parsed is null nothing is read or stored and every field stays null, matching
        // empty().
        if (parsed != null) {
            this.code = readString(parsed, "code");
            this.message = readString(parsed, "msg");
            this.outputs = this.readStringSet(parsed, "output");
            this.payload = payload;

            SecurePreferences prefs = new SecurePreferences(VisorApp.getInstance(), serviceName, secretKey, true);
            // Credentials are saved for every parsed response, successful or not; payload is
            // non-null here because doLogin parses only when it has credentials.
            prefs.put("json", payload.toJson());

            // A response with no "code" entry reads as null and is treated as not OK.
            if (code != null && code.contains("OK")) {
                // On success with a metricdata entry, only entries whose value is an l are copied
                // into a JSON object stored under "metricdata"; others are skipped. A success
                // without the entry keeps any earlier stored metrics.
                if (parsed.a().containsKey("metricdata")) {
                    com.longevitysoft.android.b.a.a.d root2 = (com.longevitysoft.android.b.a.a.d) parsed.a().get("metricdata");
                    Map loMap = root2.a();
                    Map hashMap = new HashMap();
                    for (Object o : loMap.entrySet()) {
                        Map.Entry entry = (Map.Entry)o;
                        if (entry.getValue() instanceof l) {
                            hashMap.put((String) entry.getKey(), ((l)entry.getValue()).a());
                        }
                    }
                    JSONObject m = new JSONObject(hashMap);
                    prefs.put("metricdata", m.toString());
                }
            }
            else {
                // Any unsuccessful parsed response removes previously stored metrics.
                prefs.removeValue("metricdata");
            }

        }
    }


    /**
     * Returns null when the key is absent.
     */
    private String readString(com.longevitysoft.android.b.a.a.d parsed, String key) {
        l value = parsed.b(key);
        return value != null ? value.a() : null;
    }

    private void reset() {
        payload = null;
        code = null;
        message = null;
        outputs = null;
    }


    /**
     * Reads the array with the given key and returns its string values lowercased.
     */
    @SuppressLint("DefaultLocale")
    public HashSet readStringSet(com.longevitysoft.android.b.a.a.d parsed, String key) {
        com.longevitysoft.android.b.a.a.a_2 jvoarray = parsed.d(key);
        if (jvoarray == null) {
            // A missing key yields an empty set, so a success without outputs grants none.
            return new HashSet(0);
        } else {
            final Iterator iterator = jvoarray.iterator();
            final HashSet hashSet = new HashSet(jvoarray.size());
            while (iterator.hasNext()) {
                Object jvo = iterator.next();
                // Non-l elements are skipped; for example ["HD", "Basic"] becomes {"hd", "basic"}.
                if (jvo instanceof l) {
                    hashSet.add(((l) jvo).a().toLowerCase());
                }
            }
            return hashSet;
        }
    }


    /**
     * Checks if the code obtained from the response contains "OK". Null is not valid.
     */
    public boolean isSuccess() {
        // Substring test: "OK" and "CODE_OK" both count as success.
        return code != null && code.contains("OK");
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Whether the response was successful and lists the given output.
     */
    public boolean hasOutput(String output) {
        // isSuccess is checked first, so outputs is read only for a successful response, where
        // readStringSet has set it.
        return isSuccess() && outputs.contains(output);
    }

    public void logout() {
        SecurePreferences prefs = new SecurePreferences(VisorApp.getInstance(), serviceName, secretKey, true);
        // Clears the whole store, credentials and metrics alike, before nulling the fields.
        prefs.clear();
        reset();
    }

    public AccountCredentials getPayload() {
        return payload;
    }
    public boolean hasPayload() {
        return payload != null;
    }

    public static JSONObject getStoredMetrics() {
        SecurePreferences prefs = new SecurePreferences(VisorApp.getInstance(), serviceName, secretKey, true);
        try {
            String s = prefs.getString("metricdata");
            // Null when no metrics were stored or the stored text isn't valid JSON.
            if (s != null && !s.isEmpty()) {
                return new JSONObject(prefs.getString("metricdata"));
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}

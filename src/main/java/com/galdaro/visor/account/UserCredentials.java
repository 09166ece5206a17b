/*
 * Holds e-mail and password credentials and renders them for a login request, either as a URL
 * query or as a parameter map, each with this device's Android ID added. DEVICE_ID is read once,
 * when the class loads, through VisorApp.getInstance(), so the application instance must exist by
 * then. toJson stores only the user and password, under the keys the JSONObject constructor reads,
 * and never stores the device ID.
 */
package com.galdaro.visor.account;

import android.net.Uri;
import android.provider.Settings;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.util.JsonUtils;
import com.galdaro.visor.util.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Datos de autenticación de usuario Visor.
 */
public class UserCredentials extends AccountCredentials{
    /** ID del dispositivo en el que se está ejecutando la app, se envía junto a las credenciales */
    private static final String DEVICE_ID   = Settings.Secure.getString(VisorApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    private static final String TAG2                 = UserCredentials.class.getSimpleName();
    
    protected String user;
    protected String password;
    
    public UserCredentials(String eMail, String password) {
        super();
        setUser(eMail);
        setPassword(password);
    }
    
    public UserCredentials(JSONObject json) {
        super();
        setUser(JsonUtils.getStringOrNull(json, "user"));
        setPassword(JsonUtils.getStringOrNull(json, "password"));
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toQueryString() {
        return "?usr="+Uri.encode(getUser())+"&pwd="+Uri.encode(getPassword())+"&device="+Uri.encode(DEVICE_ID);
    }

    @Override
    public HashMap toParams() {
        HashMap params = new HashMap();
        params.put("usr", getUser());
        params.put("pwd", getPassword());
        // The request keys are usr, pwd and device, unlike the user and password keys used in the
        // JSON form.
        params.put("device", DEVICE_ID);
        return params;
    }
       
    @Override
    public boolean isIncomplete() {
        // An empty string counts as present; only null makes the credentials incomplete.
        return getUser() == null || getPassword() == null;
    }
    
    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt(OBJ_TYPE_KEY, this.getClass().getSimpleName());
            json.putOpt("user", getUser());
            json.putOpt("password", getPassword());
        } catch (JSONException ex) {
            Logger.logErrorWithThrowable(TAG2, "Error al convertir a JSONObject", ex);

        }
        return json.toString();
    }
}

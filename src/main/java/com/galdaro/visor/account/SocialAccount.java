/*
 * Holds a third-party sign-in made of an access token, a provider name and a display name. Only
 * the token goes into the query string and the parameter map, and only the token decides
 * completeness. toJson writes all three fields under the keys the JSONObject constructor reads,
 * with the class name under OBJ_TYPE_KEY so that AccountCredentials.fromJson can rebuild the
 * object.
 */
package com.galdaro.visor.account;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.jalnoza.android.engage.b.m;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.util.JsonUtils;
import com.galdaro.visor.util.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Datos de autenticación de usuario social.
 */
public class SocialAccount extends AccountCredentials{
    
    private static final String TAG                 = SocialAccount.class.getSimpleName();
    private String displayName;
    private String token;
    /** @see m */
    private String providerName;

    public SocialAccount(String token, String providerName, String displayname) {
        super();
        setToken(token);
        setProviderName(providerName);
        setDisplayName(displayname);
    }
    
    public SocialAccount(JSONObject json) {
        super();
        setToken(JsonUtils.getStringOrNull(json, "token"));
        setProviderName(JsonUtils.getStringOrNull(json, "providerName"));
        setDisplayName(JsonUtils.getStringOrNull(json, "displayname"));
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
    
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }
    
    /**
     * Builds its result from the provider name and the application instance through m. A null
     * provider name is passed on unchanged.
     */
    public Drawable loadIcon(){
        return m.a().d(getProviderName()).a(VisorApp.getInstance());
    }
    

    @Override
    public String toQueryString() {
        // Unlike UserCredentials, this sends no device id. The token after "?token=" is
        // URL-encoded, so the result is a complete query to append to a path.
        return "?token="+Uri.encode(getToken());
    }

    @Override
    public HashMap toParams() {
        HashMap params = new HashMap();
        params.put("token", getToken());
        return params;
    }

	@Override
	public boolean isIncomplete() {
		return getToken() == null;
	}

	@Override
	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.putOpt(OBJ_TYPE_KEY, this.getClass().getSimpleName());
			json.putOpt("token", getToken());
			json.putOpt("providerName", getProviderName());
			// The key is the lowercase "displayname", matching the constructor. putOpt omits null
			// fields.
			json.putOpt("displayname", getDisplayName());
		} catch (JSONException e) {
            Logger.logErrorWithThrowable(TAG, "Error al convertir a JSONObject", e);
		}
		return json.toString();
	}

}

/*
 * Defines the common contract for the kinds of login credentials and rebuilds them from JSON. Each
 * subclass serializes itself with toJson, which writes its simple class name under OBJ_TYPE_KEY.
 * fromJson reads that name back and calls the matching subclass's JSONObject constructor, so the
 * stored name and the class name must stay equal.
 */
package com.galdaro.visor.account;

import com.galdaro.visor.util.JsonUtils;
import com.galdaro.visor.util.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Datos de autenticación de usuario.<br>
 * Sirve para guardar datos de cuentas de Visor y/o de terceros (Social Media/Engage).
 */
public abstract class AccountCredentials {
    
    private static final String TAG                 = AccountCredentials.class.getSimpleName();
    /**
     * This is the type key. Renaming a subclass changes the name written, and JSON saved under the
     * old name then matches no branch in fromJson.
     */
    public static String        OBJ_TYPE_KEY        = "objType";

    public abstract String toQueryString();
    
    public abstract HashMap toParams();
    
    public abstract boolean isIncomplete();
    
    public abstract String toJson();
    
    /**
     * Returns null for null input, for text that is not valid JSON (that error is logged) and for
     * a type name that matches no subclass.
     */
    public static AccountCredentials fromJson(String jsonStr){
        AccountCredentials credentials = null;
        if(jsonStr != null){
            try {
                JSONObject json = new JSONObject(jsonStr);
                String objType = JsonUtils.getStringOrNull(json, OBJ_TYPE_KEY);
                if(objType.compareTo(PromoCredentials.class.getSimpleName()) == 0){
                    credentials = new PromoCredentials(json);
                }else if(objType.compareTo(UserCredentials.class.getSimpleName()) == 0){
                    credentials = new UserCredentials(json);
                }else if(objType.compareTo(SocialAccount.class.getSimpleName()) == 0){
                    credentials = new SocialAccount(json);
                }
            } catch (JSONException e) {
                Logger.logErrorWithThrowable(TAG, "Error al convertir String a JSONObject", e);
            }
            
        }
        return credentials;
    }
    
}

/*
 * Extends user credentials with a promotion code, which goes into every output form. The code is
 * appended to the parent's query string and parameter map. It is also written beside user and
 * password in the JSON that the JSONObject constructor reads back.
 */
package com.galdaro.visor.account;

import android.net.Uri;

import com.galdaro.visor.util.JsonUtils;
import com.galdaro.visor.util.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PromoCredentials extends UserCredentials{
    private static final String TAG3                 = PromoCredentials.class.getSimpleName();
    private String              promoCode;
    
    public PromoCredentials(String eMail, String password, String promoCode) {
        super(eMail, password);
        setPromoCode(promoCode);
    }
    
    public PromoCredentials(JSONObject json) {
        super(json);
        setPromoCode(JsonUtils.getStringOrNull(json, "promocode"));
    }
    
    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    @Override
    public String toQueryString() {
        return super.toQueryString()+"&promocode="+Uri.encode(getPromoCode());
    }

    @Override
    public HashMap toParams() {
        HashMap params = super.toParams();
        params.put("promocode", getPromoCode());
        return params;
    }
    
    @Override
    public boolean isIncomplete() {
        // This is true only when the parent reports a missing user or password and the promo code
        // is also null. For example, a null user with a promo code set gives false.
        return super.isIncomplete() && getPromoCode() == null;
    }
    
    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // The JSON is built here field by field, not through the parent, so a field added to
            // UserCredentials.toJson must also be added here. putOpt leaves out null values.
            json.putOpt(OBJ_TYPE_KEY, this.getClass().getSimpleName());
            json.putOpt("user", getUser());
            json.putOpt("password", getPassword());
            json.putOpt("promocode", getPromoCode());
        } catch (JSONException e) {
            Logger.logErrorWithThrowable(TAG3, "Error al convertir a JSONObject", e);
        }
        return json.toString();
    }
}

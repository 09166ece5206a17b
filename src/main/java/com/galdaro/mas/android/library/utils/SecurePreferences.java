package com.galdaro.mas.android.library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * A preferences file whose values, and keys when asked, are stored AES-encrypted with a key
 * derived from the given secret.
 */
public class SecurePreferences {

    private final SharedPreferences preferences;
    private final SecretKeySpec key;
    private final boolean encryptKeys;

    public SecurePreferences(Context context, String preferenceName, String secureKey, boolean encryptKeys) {
        this.preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        this.encryptKeys = encryptKeys;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(secureKey.getBytes("UTF-8"));
            this.key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (Exception e) {
            throw new WrappedException(e);
        }
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public String getString(String name) {
        String value = preferences.getString(toKey(name), null);
        return value == null ? null : crypt(Cipher.DECRYPT_MODE, value);
    }

    public void put(String name, String value) {
        if (value == null) {
            removeValue(name);
        } else {
            preferences.edit().putString(toKey(name), crypt(Cipher.ENCRYPT_MODE, value)).commit();
        }
    }

    public void removeValue(String name) {
        preferences.edit().remove(toKey(name)).commit();
    }

    public void clear() {
        preferences.edit().clear().commit();
    }

    private String toKey(String name) {
        return encryptKeys ? crypt(Cipher.ENCRYPT_MODE, name) : name;
    }

    private String crypt(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, key);
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
            }
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            throw new WrappedException(e);
        }
    }
}

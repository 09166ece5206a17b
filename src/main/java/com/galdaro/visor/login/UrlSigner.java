/*
 * Builds the device-registration URL that LoginManager requests before logging in. The device id
 * is replaced by the decimal absolute value of its hashCode, and that number is appended together
 * with an uppercase hex HMAC-SHA1 of it. hmacSha1Hex, hexEncode and toHex form the hex pipeline,
 * and signUrl returns null when the MAC can't be computed.
 */
package com.galdaro.visor.login;

import android.content.Context;

import com.galdaro.mas.android.library.device.DeviceIdentifier;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class UrlSigner {
    private static final char HEX_DIGITS[] = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
        'a', 'b', 'c', 'd', 'e', 'f'
    };

    public static String signUrl(Context ctx, String url) {
        String udid = getUdid(ctx);

        // Math.abs keeps Integer.MIN_VALUE negative, so in that one case the udid sent carries a
        // minus sign.
        int i = Math.abs(udid.hashCode());
        udid = i + "";

        String salt = "HMAC_KEY_PLACEHOLDER";
        String res = null;
        try {
            res = hmacSha1Hex(udid, salt);
            res = url + "?udid=" + udid + "&check=" + res;
        }
        catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Null if any of the three exceptions occurred.
        return res;
    }

    public static String getUdid(Context ctx) {
        return DeviceIdentifier.getUuid();
    }

    public static String hmacSha1Hex(String input, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        // The key is encoded with the platform default charset.
        byte keyBytes[] = key.getBytes();
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
        Mac hmacSha1 = Mac.getInstance("HmacSHA1");
        hmacSha1.init(signingKey);
        byte rawHmac[] = hmacSha1.doFinal(input.getBytes());
        byte hexAscii[] = hexEncode(rawHmac);
        // A 20-byte SHA-1 MAC gives 40 hex characters, uppercased here.
        return (new String(hexAscii, "ISO-8859-1")).toUpperCase(Locale.ENGLISH);
    }

    protected static char[] toHex(byte data[], char toDigits[]) {
        int l = data.length;
        char out[] = new char[l << 1];
        int i = 0;
        for (int j = 0; i < l; i++) {
            // Two characters per byte, high nibble first; masking with 0xf0 before the unsigned
            // shift drops sign extension, so byte 0xA7 (-89) gives 'a' then '7'.
            out[j++] = toDigits[(0xf0 & data[i]) >>> 4];
            out[j++] = toDigits[0xf & data[i]];
        }

        return out;
    }

    public static byte[] hexEncode(byte src[]) {
        byte dest[] = null;
        try {
            // Hex digits are all ASCII, so ISO-8859-1 maps each to one byte; null is returned only
            // if that encoding is unavailable.
            dest = (new String(toHex(src, HEX_DIGITS))).getBytes("ISO-8859-1");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return dest;
    }
}

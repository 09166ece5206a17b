/*
 * Percent-encodes strings for use in URLs and decodes them with UTF-8.
 */
package com.galdaro.visor.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UrlEncoder
{

    /**
     * encodes a string into a suitable URL String. URLEncoder.encode is intended for html forms, where space is encoded as +. This encoder returns %20
     */
    public static String encode(String string, String encoding) throws UnsupportedEncodingException
    {
        // Each byte of the chosen encoding is handled separately. Negative Java bytes are shifted
        // to 0..255 before the range checks.
        byte[] rawBytes = string.getBytes(encoding);
        int rawLength = rawBytes.length;
        StringBuilder buffer = new StringBuilder(rawLength);
        for (int i = 0; i < rawLength; i++)
        {
            int b;
            if (rawBytes[i] < 0)
                b = 256 + rawBytes[i];
            else
                b = rawBytes[i];
            // Escapes control characters and space (32 and below), 127 and above, the quote,
            // percent, less-than and greater-than signs, and the ASCII brackets, backslash, caret,
            // backtick, braces and bar. E.g. "a b" becomes a%20b, and UTF-8 é, bytes C3 A9,
            // becomes %C3%A9.
            if (b <= ' ' || b >= '\u007f' || b == '\"' || b == '%' || b == '<' || b == '>' || b == ' ' || b == 91 || b == 92 || b == 93
                    || b == 94 || b == 96 || b == 123 || b == 124 || b == 125)
            {
                buffer.append(String.format("%%%02X", b));
            }
            else
            {
                buffer.append((char) b);
            }
        }
        return buffer.toString();
    }

    public static String encodeUtf8(String string) throws UnsupportedEncodingException
    {
        return encode(string, "UTF-8");
    }
    
    /**
     * URLDecoder also turns + into a space. Null is returned only when UTF-8 is unsupported, and a
     * malformed % sequence throws IllegalArgumentException.
     */
    public static String decodeUrl(String urlEncoded)
    {
        String url = null;
        
        try
        {
            url = URLDecoder.decode(urlEncoded, "UTF-8");
        }
        catch (UnsupportedEncodingException exception)
        {
            exception.printStackTrace();
        }
        
        return url;
    }
}

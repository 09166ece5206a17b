/*
 * Rebuilds styled text with chosen spans swapped for transformed ones.
 */
package com.galdaro.visor.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

public class SpanUtils {

    /**
     * Works on a new SpannableString copy, so original is left as it was. Each span of spanClass
     * is removed, and the transformer's result is set over the same start, end and flags. The span
     * array is taken before the loop, so newly set spans are not visited again.
     */
    public static Spannable replaceSpans(
            Spanned original,
            Class spanClass,
            SpanTransformer transformer) {
        SpannableString spanned = new SpannableString(original);
        CharacterStyle[] spans = (CharacterStyle[]) spanned.getSpans(0,
                spanned.length(),
                spanClass);

        for (CharacterStyle span : spans) {
            int start = spanned.getSpanStart(span);
            int end = spanned.getSpanEnd(span);
            int flags = spanned.getSpanFlags(span);

            spanned.removeSpan(span);
            spanned.setSpan(transformer.transform(span), start, end, flags);
        }

        return spanned;
    }

}

/*
 * Maps one character style to the style that SpanUtils.replaceSpans puts in its place.
 */
package com.galdaro.visor.util;

import android.text.style.CharacterStyle;

public interface SpanTransformer {
    CharacterStyle transform(CharacterStyle v);
}

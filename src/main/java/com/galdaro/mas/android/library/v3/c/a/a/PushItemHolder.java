/*
 * Caches the title, summary and checkbox views of an inflated option row, looked up once by id so
 * each rebind reuses them; fromTag casts a view's tag back to the holder.
 */
package com.galdaro.mas.android.library.v3.c.a.a;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galdaro.mas.android.library.IdResources;

class PushItemHolder {

    TextView title;

    TextView summary;

    CheckBox checkbox;

    public PushItemHolder(View view) {
        this.title = ((TextView) view.findViewById(IdResources.title));
        this.summary = ((TextView) view.findViewById(IdResources.summary));
        this.checkbox = ((CheckBox) view.findViewById(IdResources.checkbox));
    }

    public static PushItemHolder fromTag(Object tag) {
        return (PushItemHolder) tag;
    }
}

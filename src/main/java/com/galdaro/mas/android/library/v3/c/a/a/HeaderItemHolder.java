/*
 * Caches the title TextView of an inflated header row so rebinding skips the view lookup; fromTag
 * casts a view's tag back to the holder.
 */
package com.galdaro.mas.android.library.v3.c.a.a;

import android.view.View;
import android.widget.TextView;

import com.galdaro.mas.android.library.IdResources;

class HeaderItemHolder {

    TextView title;

    public HeaderItemHolder(View view) {
        this.title = ((TextView) view.findViewById(IdResources.title));
    }

    public static HeaderItemHolder fromTag(Object tag) {
        return (HeaderItemHolder) tag;
    }
}

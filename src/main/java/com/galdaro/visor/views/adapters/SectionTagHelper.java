/*
 * Row tag holding the section title view for reuse.
 */
package com.galdaro.visor.views.adapters;

import android.widget.TextView;

public class SectionTagHelper {
    public TextView titleView;

    public static SectionTagHelper fromTag(Object tag) {
        return (SectionTagHelper) tag;
    }
}

/*
 * Handles a tap on a row in the cover flow's section list. Every attached row is reset to the
 * unselected background and default font, then the tapped row is styled as selected. The position
 * is recorded in the section adapter, and the cover list jumps to that section's page. Backgrounds
 * and fonts are loaded by name from issue resources.
 */
package com.galdaro.visor.views;

import android.graphics.drawable.Drawable;
import android.view.View;

import android.widget.AdapterView;

import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.util.ViewBackgrounds;
import com.galdaro.visor.views.adapters.SectionTagHelper;

class CoverFlowSectionSelectListener implements AdapterView.OnItemClickListener {
    final CoverFlow flow;

    CoverFlowSectionSelectListener(CoverFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onItemClick(AdapterView parent,
                  View v, int position, long id) {
        // Refresca todas las secciones para apagar
        for (int i = 0; i < parent.getChildCount(); i++) {
            Drawable noselect = ResourceHelper
                    .loadDrawable(
                            flow.getContext(),
                            "coverflow_seccion_no_select_bg.png",
                            ResourceKind.ISSUE);
            // Only the children currently attached to the AdapterView are reset; rows scrolled off
            // screen are not touched.
            ViewBackgrounds.setBackground(parent.getChildAt(i), noselect);

            // Each child's tag must hold what SectionTagHelper.fromTag reads; its title view gets
            // the default font.
            ResourceHelper.applyTextStyle(
                    SectionTagHelper.fromTag(parent.getChildAt(i).getTag()).titleView,
                    "coverflowSectionDefaultFont",
                    ResourceKind.ISSUE);
        }
        // The selected style is applied after the loop, so the tapped row, which the loop also
        // reset, ends up highlighted.
        Drawable select = ResourceHelper.loadDrawable(
                flow.getContext(), "coverflow_seccion_select_bg.png",
                ResourceKind.ISSUE);
        // enciende el que toca
        ViewBackgrounds.setBackground(v, select);
        ResourceHelper
                .applyTextStyle(
                        SectionTagHelper.fromTag(v.getTag()).titleView,
                        "coverflowSectionSelectFont",
                        ResourceKind.ISSUE);
        flow.sectionAdapter.setSelectedIndex(position);
        // Muevo el cover a la página de la sección
        int pos = flow.sectionAdapter.getSections().get(position).getPage();
        // Position indexes the section list, not the covers. For example, tapping position 2 whose
        // section reports page 14 selects cover 14.
        flow.coverList.setSelection(pos);
    }
}

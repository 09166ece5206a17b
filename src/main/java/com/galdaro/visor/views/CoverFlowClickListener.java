package com.galdaro.visor.views;

import android.view.View;

/**
 * A listener for this CoverFlow click, it toggles between its two modes.
 */
class CoverFlowClickListener implements View.OnClickListener {
    final CoverFlow flow;

    CoverFlowClickListener(CoverFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onClick(View view) {
        int mode;
        // Only mode 1 goes to 2; any other value, including 2, goes to 1.
        if (flow.mode == 1) {
            mode = 2;
        } else {
            mode = 1;
        }
        flow.switchMode(mode);
    }
}

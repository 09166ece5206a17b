/*
 * Restyles the tabs of a FragmentTabHost in BillingDialogFragment on each tab change, giving the
 * current tab the selected background and every other tab the unselected one, and asks the input
 * method manager to hide the soft keyboard from whatever view has focus in the dialog window.
 */
package com.galdaro.visor.billing;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;

import com.galdaro.visor.util.ViewBackgrounds;

class TabChangeListener implements TabHost.OnTabChangeListener {
    final BillingDialogFragment dialogFragment;
    final FragmentTabHost tabHost;

    TabChangeListener(BillingDialogFragment dialogFragment, FragmentTabHost tabHost) {
        this.dialogFragment = dialogFragment;
        this.tabHost = tabHost;
    }

    @Override
    public void onTabChanged(String s) {
        View currentTab = tabHost.getCurrentTabView();
        for (int i = 0; i < tabHost.getTabWidget().getTabCount(); ++i) {
            View nt = tabHost.getTabWidget().getChildTabViewAt(i);
            // Tabs are matched by reference against the view returned by getCurrentTabView.
            if (nt == currentTab) {
                ViewBackgrounds.setBackground(nt, dialogFragment.tabSelectedIcon);
            } else {
                ViewBackgrounds.setBackground(nt, dialogFragment.tabUnselectedIcon);
            }

            // getDialog() and getActivity() are dereferenced here, so the fragment must be showing
            // its dialog and be attached when a tab changes.
            View enfocado = dialogFragment.getDialog().getWindow().getCurrentFocus();
            if (enfocado != null) {
                InputMethodManager inputManager = (InputMethodManager) dialogFragment.getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(enfocado.getWindowToken(), 0);
            }
        }
    }
}

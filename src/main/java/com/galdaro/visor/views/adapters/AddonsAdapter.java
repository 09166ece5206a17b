/*
 * Lists a group's add-ons as row views. Each row carries a composite flow id and the download
 * status looked up for that id when the row is built.
 */
package com.galdaro.visor.views.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.DownloadManager;
import com.galdaro.visor.download.DownloadStatus;
import com.galdaro.visor.flowmanager.FlowContext;
import com.galdaro.visor.util.UnderscoreSplitter;
import com.galdaro.visor.views.AddonsRowView;
import com.galdaro.visor.xml.objects.AddonInfo;

import java.util.List;

public class AddonsAdapter extends BaseAdapter {
    private List addons;
    private Activity activity;

    public AddonsAdapter(List addons, Activity activity) {
        this.addons = addons;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.addons.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FlowContext lkContext = VisorApp.getInstance().flowManager.getContext();
        // The id joins the app id, flow id, current page id and add-on id, so the same add-on on
        // another page gets a different id.
        String flowID = UnderscoreSplitter.join(lkContext.getAppId(), lkContext.getFlowId(), lkContext.getCurrentPage().getId(), ((AddonInfo) this.addons.get(position)).getId());
        DownloadStatus status = DownloadManager.getInstance().getDownloadStatus(flowID);

        // A new row is built on every call and convertView is never reused, so the status is
        // fetched again each time the list redraws.
        return new AddonsRowView(parent.getContext(), flowID, activity, (AddonInfo) this.addons.get(position), status);

    }
}

/*
 * Runnable that starts WebActivity for a result with request code 2, passing the bound link's
 * title as uri_web and autoscale as true.
 */
package com.galdaro.visor.autocustom;

import android.content.Intent;

import com.galdaro.visor.activities.WebActivity;

class OpenWebTask implements Runnable {

    final AutoCustomController owner;

    OpenWebTask(AutoCustomController autoCustomController) {
        owner = autoCustomController;
    }

    @Override
    public void run() {
        // It is only posted while shown is false, which means a link was bound, so fragment is
        // non-null here.
        Intent intent = new Intent(owner.activity, WebActivity.class);
        intent.putExtra("uri_web", owner.fragment.getTitle());
        intent.putExtra("autoscale", true);
        owner.activity.startActivityForResult(intent, 2);
    }

}

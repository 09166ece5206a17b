/*
 * Kiosk mosaic screen. It loads its layout, shows an update notice when asked, and clears image
 * caches. Image loading is paused and resumed with the activity. Each resume sends a mosaic
 * interaction and ensures a kiosk-end event is pending; a pause sends that end event unless the
 * pause came from this screen launching another.
 */
package com.galdaro.visor.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.a.a.b_2;
import com.galdaro.visor.fragments.R;
import com.galdaro.visor.fragments.UpdateDialogFragment;
import com.galdaro.visor.util.DisplayUtils;
import com.galdaro.visor.util.ImageLoaderHelper;

public class MultiCabeceraActivity extends ProtecFragmentActivity {

    private boolean launchingActivity;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kiosk);
        initLayout();

        Bundle extr = null;

        if (getIntent() != null) {

            extr = getIntent().getExtras();
        }

        // A screen made again from saved state has its notice back already.
        if (extr != null && extr.getBoolean("oldVersion", false) && savedInstanceState == null) {

            UpdateDialogFragment frag1 = new UpdateDialogFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentsContainer, frag1, UpdateDialogFragment.TAG).commit();
        }

        ImageLoaderHelper.clearAllCaches();
    }

    @Override
    public void startActivity(Intent intent) {

        // Read in onPause to tell a launch from here apart from leaving the app.
        launchingActivity = true;
        super.startActivity(intent);
    }

    @Override
    protected void onPause() {

        super.onPause();
        ImageLoaderHelper.pauseLoading();

        // For example, opening a title through startActivity sets the flag, so no end is sent;
        // pressing Home leaves it false, so the end is sent with "mosaic".
        if (!launchingActivity) {

            sendKioskEnd("mosaic");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // A configuration change such as rotation is counted as a mosaic interaction.
        sendKioskInteraction(false, "mosaic");
    }


    @Override
    protected void onResume() {

        super.onResume();

        ImageLoaderHelper.resumeLoading();

        // Cleared on each resume, so the next pause is judged again.
        launchingActivity = false;

        sendKioskInteraction(false, "mosaic");
        // Parks a new kiosk-end event for onPause to close, unless one is already pending.
        ensureKioskEndEvent();

        b_2.a("MultiCabecera  [ " + DisplayUtils.getOrientationName() + " ].");
    }
}

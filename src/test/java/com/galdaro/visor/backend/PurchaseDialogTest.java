package com.galdaro.visor.backend;

import android.view.View;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galdaro.visor.AppHost;
import com.galdaro.visor.ShadowTabHost;
import com.galdaro.visor.R;
import com.galdaro.visor.billing.BillingDialogFragment;
import com.galdaro.visor.billing.ResultCallback;
import com.galdaro.visor.login.LoginManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The purchase dialog: with nothing the store sells, only its login tab, which signs in at the publisher's server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {ShadowTabHost.class, ShadowTabHost.ShadowTabSpec.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseDialogTest {

    @After
    public void tearDown() throws Exception {
        AppHost.restart();
    }

    @Test
    public void theLoginTabSignsInWithUserAndPasswordAndOut() throws Exception {
        Backend.start();
        SherlockFragmentActivity screen = Robolectric.buildActivity(SherlockFragmentActivity.class).setup().get();
        BillingDialogFragment dialog = BillingDialogFragment.create(screen, null, new ResultCallback() {
            @Override
            public void onResult(String sku, String originalSku) {
            }
        });
        dialog.show(screen.getSupportFragmentManager(), "billing_dialog");
        ShadowLooper.idleMainLooper();

        View root = dialog.getDialog().getWindow().getDecorView();
        assertEquals(View.GONE, root.findViewById(android.R.id.tabs).getVisibility());
        ((EditText) root.findViewById(R.id.eduTxtName)).setText("ana");
        ((EditText) root.findViewById(R.id.eduTxtPass)).setText("secreta");
        root.findViewById(R.id.btEntrar).performClick();

        View button = root.findViewById(R.id.btEntrar);
        long end = System.currentTimeMillis() + 20000;
        while (!"LOGOUT".equals(String.valueOf(button.getTag())) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("LOGOUT", String.valueOf(button.getTag()));
        assertTrue(LoginManager.getInstance().isLoggedIn());

        button.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("LOGIN", String.valueOf(button.getTag()));
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }
}

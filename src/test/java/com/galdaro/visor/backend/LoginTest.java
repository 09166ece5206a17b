package com.galdaro.visor.backend;

import com.galdaro.visor.AppHost;
import com.galdaro.visor.account.PromoCredentials;
import com.galdaro.visor.account.UserCredentials;
import com.galdaro.visor.login.LoginManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import publisher.PublisherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Login, entitlements and device registration against the publisher's server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginTest {

    @After
    public void tearDown() throws Exception {
        AppHost.restart();
    }

    /** Logs in and returns the code the login's observer is told. */
    static Object login(com.galdaro.visor.account.AccountCredentials credentials) throws Exception {
        final BlockingQueue<Object> codes = new ArrayBlockingQueue<Object>(4);
        // The session restore that getInstance starts tells every observer too: let it end first.
        while (LoginManager.getInstance().isLoggingIn()) {
            Thread.sleep(20);
        }
        LoginManager.getInstance().login(credentials, new Observer() {
            @Override
            public void update(Observable observable, Object code) {
                codes.add(code);
            }
        });
        Object code = codes.poll(20, TimeUnit.SECONDS);
        LoginManager.getInstance().waitForLogin();
        return code;
    }

    @Test
    public void userAndPasswordSignInWithNoEntitlementAndTheDeviceIsRegistered() throws Exception {
        Backend.start();

        assertEquals(1, login(new UserCredentials("ana", "secreta")));

        LoginManager manager = LoginManager.getInstance();
        assertTrue(manager.isLoggedIn());
        assertTrue(manager.getResponse().getMessage(), manager.getResponse().getMessage().contains("como ana."));
        assertFalse(manager.hasAccess("diario_suscripcion"));
        assertTrue(manager.hasAccess(""));
        // Each login registers the device first, with its signed udid.
        assertFalse(PublisherServer.getDevices().isEmpty());
    }

    @Test
    public void aPromoCodeIsRefusedAndLogoutSignsOut() throws Exception {
        Backend.start();

        assertEquals(-2, login(new PromoCredentials("ana", "secreta", "GRATIS")));
        assertFalse(LoginManager.getInstance().isLoggedIn());

        assertEquals(1, login(new UserCredentials("ana", "secreta")));
        LoginManager.getInstance().logout();
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }
}

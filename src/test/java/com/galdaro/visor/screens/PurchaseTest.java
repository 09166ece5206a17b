package com.galdaro.visor.screens;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import com.galdaro.visor.ShadowTabHost;
import com.galdaro.visor.activities.CabeceraActivity;
import com.galdaro.visor.activities.PurchaseType;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.billing.BillingItems;
import com.galdaro.visor.billing.PurchaseCallback;
import com.galdaro.visor.billing.PurchaseCallbackAdapter;
import com.galdaro.visor.billing.PurchaseDao;
import com.galdaro.visor.billing.Purchase;
import com.galdaro.visor.xml.objects.PageDefinition;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import c.b.a.a.b.l;
import c.b.a.a.b.m;
import publisher.PublisherServer;
import c.b.a.a.b.o;
import c.b.a.j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** An issue on sale: its cover opens the billing dialog, and the store (unpaid) refuses the purchase. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowTabHost.class, ShadowTabHost.ShadowTabSpec.class})
public class PurchaseTest {

    /** The store stand-in outlives a test: the next one starts with it empty, as the store answers. */
    @After
    public void emptyTheStore() throws Exception {
        for (String map : new String[] {"skuMap", "purchaseMap"}) {
            Field field = l.class.getDeclaredField(map);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(j.storeInventory())).clear();
        }
    }

    @Test
    public void buyingShowsTheBillingDialogAndTheStoreRefuses() throws Exception {
        // The sample magazine is sold as "revista_20261201"; the store lists it, and nothing is paid.
        j.storeInventory().addSkuDetails(new o("inapp", "revista_20261201", "inapp", "0,99 €", "Revista de Muestra"));
        Activity publication = Screens.openPublication(Screens.kiosk(), 1);
        ListView products = offers(publication);
        assertEquals(1, products.getAdapter().getCount());
        products.performItemClick(null, 0, 0);

        List<String> texts = Screens.runUntilShown(publication, "No se ha podido comprar revista_20261201");
        assertTrue(texts.toString(), texts.contains("No se ha podido comprar revista_20261201"));
        assertEquals(0, j.storeInventory().e("inapp").size());
    }

    @Test
    public void theMagazinesSubscriptionIsOfferedAndOneTheStoreReportsIsRefusedByThePublisher() throws Exception {
        // Only this test's own call has the store list the subscription and report it bought.
        j.storeInventory().addSkuDetails(new o("inapp", "revista_20261201", "inapp", "0,99 €", "Revista de Muestra"));
        j.storeInventory().addSkuDetails(new o("subs", "revista_anual", "subs", "9,99 €", "Revista de Muestra"));
        j.storeInventory().addPurchase(new m("subs", "revista_anual", "com.google.play", 0, "20261201", "{}", "firma"));
        Activity publication = Screens.openPublication(Screens.kiosk(), 1);

        for (long end = System.currentTimeMillis() + 10000; PublisherServer.getVerifications().isEmpty() && System.currentTimeMillis() < end; ) {
            Screens.idle(100);
        }
        Screens.idle(300);
        assertEquals("[revista_anual]", PublisherServer.getVerifications().toString());
        assertFalse(((Purchase) PurchaseDao.selectPurchases("revista_anual", null).get(0)).isVerified());
        assertEquals(2, offers(publication).getAdapter().getCount());
    }

    @Test
    public void aSubscriptionTheStoreReportsIsCountedAsASubscription() throws Exception {
        Activity publication = Screens.openPublication(Screens.kiosk(), 1);
        final PurchaseType[] counted = new PurchaseType[1];
        Field listener = CabeceraActivity.class.getDeclaredField("purchaseListener");
        listener.setAccessible(true);
        listener.set(publication, new PurchaseCallbackAdapter() {
            @Override
            public void onPurchaseFinished(boolean success, String message, BillingItems items, PurchaseType type) {
                counted[0] = type;
            }

            @Override
            public void onConsumeFailed(c.b.a.a.b.k result, String message, Throwable error) {
            }
        });
        // The store's answer carries its own copy of the type text, not the literal.
        o product = new o("subs", "revista_anual", new String("subs"), "9,99 €", "Revista de Muestra");
        Constructor<?> make = Class.forName("com.galdaro.visor.activities.CabeceraPurchaseCallback")
                .getDeclaredConstructor(CabeceraActivity.class, o.class, PageDefinition.class);
        make.setAccessible(true);
        PurchaseCallback callback = (PurchaseCallback) make.newInstance(publication, product,
                VisorApp.getFlowContext().getCurrentPage());

        callback.onConsumed();

        assertEquals(PurchaseType.STORE_SUBSCRIPTION, counted[0]);
    }

    /** Taps the cover and returns the products of the billing dialog it opens. */
    private static ListView offers(Activity publication) throws Exception {
        // The store answers the cover's price check in the background; until then a tap has nothing to offer.
        DialogFragment billing = null;
        long end = System.currentTimeMillis() + 10000;
        while (billing == null && System.currentTimeMillis() < end) {
            Screens.idle(100);
            Screens.cover(publication).performClick();
            Screens.idle(100);
            billing = (DialogFragment) ((FragmentActivity) publication).getSupportFragmentManager().findFragmentByTag("billing_dialog");
        }
        assertNotNull(billing);
        return list(billing.getDialog().getWindow().getDecorView());
    }

    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

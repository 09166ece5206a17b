package com.galdaro.visor.backend;

import android.app.Activity;

import com.galdaro.visor.AppHost;
import com.galdaro.visor.activities.PurchaseType;
import com.galdaro.visor.billing.BillingItems;
import com.galdaro.visor.billing.BillingService;
import com.galdaro.visor.billing.Purchase;
import com.galdaro.visor.billing.PurchaseCallback;
import com.galdaro.visor.billing.PurchaseDao;
import com.galdaro.visor.fragments.MenuAction;
import com.galdaro.visor.fragments.MenuItem2;
import com.galdaro.visor.rules.FlowItemFilter;
import com.galdaro.visor.xml.objects.PageDefinition;
import com.galdaro.visor.xml.objects.PublicationType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import c.b.a.a.b.k;
import c.b.a.a.b.m;
import c.b.a.a.b.o;
import c.b.a.j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The paywall and the purchase flow with the store stand-in, which answers unpaid, and the server, which refuses. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BillingTest {

    static final String SKU = "diario.20261213";

    BillingService billing;
    PageDefinition issue;
    final BlockingQueue<String> results = new LinkedBlockingQueue<String>();
    final PurchaseCallback callback = new PurchaseCallback() {
        @Override
        public void onPurchaseFinished(boolean success, String message, BillingItems items, PurchaseType type) {
            results.add("finished " + success + " " + type);
        }

        @Override
        public void onConsumed() {
            results.add("consumed");
        }

        @Override
        public void onConsumeFailed(k result, String message, Throwable error) {
            results.add("failed " + (result == null ? "" : result.a()));
        }
    };

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Activity kiosk = Robolectric.buildActivity(Activity.class).setup().get();
        billing = BillingService.getInstance2(kiosk);
        issue = new PageDefinition();
        issue.setId("20261213");
        issue.setDate("20261213");
        issue.setStoreProductId(SKU);
    }

    @After
    public void tearDown() throws Exception {
        j.storeInventory().erasePurchase(j.storeInventory().b(SKU));
        billing.release();
        AppHost.restart();
    }

    /** The paywall's answer, once the store's inventory query (another thread, then the UI thread) is done. */
    String checkBilling() throws Exception {
        billing.checkBilling(new PublicationType(), issue, callback);
        long end = System.currentTimeMillis() + 20000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return results.poll();
    }

    @Test
    public void buyingWithTheUnpaidStoreFailsAndRecordsNothing() throws Exception {
        billing.purchase(new o("inapp", SKU, "inapp", "1,99 \u20ac", "Diario"), issue, callback, "ana");

        assertEquals("failed 3", results.poll());
        assertNull(PurchaseDao.selectPurchases(null, null));
        assertEquals("finished false null", checkBilling());
    }

    @Test
    public void aPurchaseTheStoreHoldsIsRefusedByTheServerAndStoredUnverified() throws Exception {
        // Only a test sets a purchase in the store (and its listing); the publisher's server must still verify it.
        j.storeInventory().addSkuDetails(new o("inapp", SKU, "inapp", "1,99 \u20ac", "Diario"));
        j.storeInventory().addPurchase(new m("inapp", SKU, "com.google.play", 0, "", "{\"productId\":\"" + SKU + "\"}", "firma"));

        assertEquals("finished false null", checkBilling());

        List<?> stored = PurchaseDao.selectPurchases(SKU, null);
        assertNotNull(stored);
        assertFalse(((Purchase) stored.get(0)).isVerified());
    }

    @Test
    public void aFreeIssueOpensAndAnEntitlementNeedsALogin() throws Exception {
        PageDefinition free = new PageDefinition();
        billing.checkBilling(new PublicationType(), free, callback);
        assertEquals("finished true FREE", results.poll());

        issue.setStoreProductId(null);
        issue.setProductId("diario_suscripcion");
        assertEquals("finished false null", checkBilling());
    }

    @Test
    public void aWebLinkTileOpensForAnOwnedSubscriptionPathOrARecentPurchaseOnly() throws Exception {
        j.storeInventory().addPurchase(new m("subs", "diario.anual", "com.google.play", 0, "20261201", "{}", "firma"));
        FlowItemFilter filter = new FlowItemFilter(billing.fetchInventory());
        j.storeInventory().erasePurchase(j.storeInventory().b("diario.anual"));

        MenuItem2 section = new MenuItem2();
        section.setType(MenuAction.BOOKSTORE);
        assertTrue(filter.matches(section));
        MenuItem2 link = new MenuItem2();
        link.setType(MenuAction.WEB_LINK);
        assertTrue(filter.matches(link));
        // As the configuration's custom buttons give them: entitlements, subscription paths, products bought lately.
        link.setChildren(Arrays.asList("otro"), "24");
        link.addItem("diario_suscripcion");
        assertFalse(filter.matches(link));
        link.addSubItem("revista.*");
        assertFalse(filter.matches(link));
        link.addSubItem("diario.*");
        assertTrue(filter.matches(link));

        MenuItem2 archive = new MenuItem2();
        archive.setType(MenuAction.WEB_LINK);
        archive.addSubItem("diario.anual.extra");
        archive.setChildren(Arrays.asList(SKU), "24");
        assertFalse(filter.matches(archive));
        Purchase purchase = new Purchase();
        purchase.setSku(SKU);
        purchase.setDate(System.currentTimeMillis());
        PurchaseDao.insert(purchase);
        assertTrue(filter.matches(archive));
    }

    @Test
    public void aRecentPurchaseIsOneMadeWithinTheGivenHours() throws Exception {
        Purchase purchase = new Purchase();
        purchase.setSku(SKU);
        purchase.setDate(System.currentTimeMillis() - 2 * 3600 * 1000L);
        PurchaseDao.insert(purchase);

        assertTrue(PurchaseDao.hasRecentPurchase(Arrays.asList("otro", SKU), "3"));
        assertFalse(PurchaseDao.hasRecentPurchase(Arrays.asList(SKU), "1"));
        assertFalse(PurchaseDao.hasRecentPurchase(Arrays.asList("otro"), "3"));
    }
}

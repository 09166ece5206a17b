// Stand-in for the in-app billing helper (OpenIabHelper), in stubs/. No app store can be reached
// here, so this store answers unpaid: setup succeeds with an empty inventory, every purchase flow
// fails with "billing unavailable", and nothing is ever granted by the stand-in itself. Only a
// test's own call on storeInventory() (addSkuDetails / addPurchase) may set a product or purchase.
package c.b.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import c.b.a.a.b.c_2;
import c.b.a.a.b.g;
import c.b.a.a.b.h;
import c.b.a.a.b.i;
import c.b.a.a.b.k;
import c.b.a.a.b.l;
import c.b.a.a.b.m;
import c.b.a.b.b_2;

import java.util.ArrayList;
import java.util.List;

public class j {

    static final String TAG = "OpenIabHelper";

    /** Response codes, as the store's billing API gives them. */
    static final int OK = 0;
    static final int BILLING_UNAVAILABLE = 3;
    static final int ERROR = 6;
    static final int ITEM_NOT_OWNED = 8;

    /** The stand-in store's products and purchases: empty unless a test fills it. */
    static final l store = new l();

    final Context context;
    final O options;
    boolean setupDone;

    public j(Context context, O options) {
        this.context = context;
        this.options = options;
    }

    public static l storeInventory() {
        return store;
    }

    /** startSetup */
    public void a(i listener) {
        setupDone = true;
        b_2.d(TAG, "setup, store keys " + options.storeKeys.keySet());
        listener.a(new k(OK, "Setup successful."));
    }

    /** dispose */
    public void b() {
        setupDone = false;
    }

    /** queryInventory: the store's listings and the purchases it holds. */
    public l a(boolean querySkuDetails, List moreSkus) throws c_2 {
        if (!setupDone) throw new c_2(ERROR, "IAB helper is not set up.");
        l inventory = new l(store);
        b_2.d(TAG, "queryInventory " + moreSkus + " owned " + inventory.e("inapp") + inventory.e("subs"));
        return inventory;
    }

    /** queryInventoryAsync */
    public void a(boolean querySkuDetails, List moreItemSkus, List moreSubsSkus, c.b.a.a.b.j listener) {
        List skus = new ArrayList();
        if (moreItemSkus != null) skus.addAll(moreItemSkus);
        if (moreSubsSkus != null) skus.addAll(moreSubsSkus);
        try {
            l inventory = a(querySkuDetails, skus);
            listener.a(new k(OK, "Inventory refresh successful."), inventory);
        } catch (c_2 e) {
            listener.a(new k(ERROR, e.getMessage()), null);
        }
    }

    /** queryInventoryAsync */
    public void a(boolean querySkuDetails, List moreSkus, c.b.a.a.b.j listener) {
        a(querySkuDetails, moreSkus, null, listener);
    }

    /** handleActivityResult: no purchase flow is ever started, so no result is ours. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** launchPurchaseFlow */
    public void a(Activity act, String sku, int requestCode, h listener) {
        b(act, sku, requestCode, listener, "");
    }

    /** launchSubscriptionPurchaseFlow */
    public void b(Activity act, String sku, int requestCode, h listener, String payload) {
        b_2.d(TAG, "purchase " + sku + ": no store");
        listener.a(new k(BILLING_UNAVAILABLE, "Billing service unavailable on device."), null);
    }

    /** consumeAsync: each owned purchase leaves the store; the results follow the purchases' order. */
    public void a(List purchases, g listener) {
        List results = new ArrayList();
        for (Object p : purchases) {
            if (store.erasePurchase((m) p)) {
                results.add(new k(OK, "Successful consume of " + p));
            } else {
                results.add(new k(ITEM_NOT_OWNED, "Item not owned: " + p));
            }
        }
        listener.a(purchases, results);
    }
}

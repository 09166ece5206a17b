// Stand-in for the in-app billing helper's inventory (Inventory): product listings and owned
// purchases, keyed by SKU. Part of the billing stand-in in stubs/. The store's inventory starts
// empty (unpaid); addSkuDetails and addPurchase are for a test's own calls only.
package c.b.a.a.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class l {

    final Map<String, o> skuMap = new HashMap<String, o>();
    final Map<String, m> purchaseMap = new HashMap<String, m>();

    public l() {
    }

    /** A copy of the given inventory. */
    public l(l source) {
        synchronized (source) {
            skuMap.putAll(source.skuMap);
            purchaseMap.putAll(source.purchaseMap);
        }
    }

    /** getSkuDetails */
    public synchronized o a(String sku) {
        return skuMap.get(sku);
    }

    /** getPurchase */
    public synchronized m b(String sku) {
        return purchaseMap.get(sku);
    }

    /** hasPurchase */
    public synchronized boolean c(String sku) {
        return purchaseMap.containsKey(sku);
    }

    /** getAllOwnedSkus of one item type ("inapp" or "subs") */
    public synchronized List<String> e(String itemType) {
        List<String> result = new ArrayList<String>();
        for (m p : purchaseMap.values()) {
            if (p.itemType.equals(itemType)) result.add(p.sku);
        }
        return result;
    }

    public synchronized void addSkuDetails(o d) {
        skuMap.put(d.sku, d);
    }

    public synchronized void addPurchase(m p) {
        purchaseMap.put(p.sku, p);
    }

    /** Removes the purchase; false if it was not owned. */
    public synchronized boolean erasePurchase(m p) {
        return p != null && purchaseMap.remove(p.sku) != null;
    }
}

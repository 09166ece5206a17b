// Stand-in for the in-app billing helper's purchase record (Purchase).
// Part of the billing stand-in in stubs/: the stand-in store never makes one by itself; only a
// test's own call to l.addPurchase puts one in.
package c.b.a.a.b;

public class m {

    String itemType;
    String sku;
    String appstoreName;
    int purchaseState;
    String developerPayload;
    String originalJson;
    String signature;

    public m(String itemType, String sku, String appstoreName, int purchaseState,
            String developerPayload, String originalJson, String signature) {
        this.itemType = itemType;
        this.sku = sku;
        this.appstoreName = appstoreName;
        this.purchaseState = purchaseState;
        this.developerPayload = developerPayload;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    /** getItemType ("inapp" or "subs") */
    public String a() {
        return itemType;
    }

    /** getAppstoreName */
    public String b() {
        return appstoreName;
    }

    /** getPurchaseState: 0 purchased, 1 canceled, 2 refunded */
    public int d() {
        return purchaseState;
    }

    /** getDeveloperPayload */
    public String e() {
        return developerPayload;
    }

    /** getOriginalJson */
    public String g() {
        return originalJson;
    }

    /** getSignature */
    public String h() {
        return signature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + itemType + "):" + originalJson;
    }
}

// Stand-in for the in-app billing helper's product listing (SkuDetails).
// Part of the billing stand-in in stubs/: the stand-in store lists no product by itself; only a
// test's own call to l.addSkuDetails puts one in.
package c.b.a.a.b;

public class o {

    String itemType;
    String sku;
    String type;
    String price;
    String description;

    public o(String itemType, String sku, String type, String price, String description) {
        this.itemType = itemType;
        this.sku = sku;
        this.type = type;
        this.price = price;
        this.description = description;
    }

    /** getSku */
    public String a() {
        return sku;
    }

    /** getType */
    public String b() {
        return type;
    }

    /** getPrice */
    public String c() {
        return price;
    }

    /** getDescription */
    public String d() {
        return description;
    }

    /** getItemType ("inapp" or "subs") */
    public String e() {
        return itemType;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + sku + " " + itemType + " " + price;
    }
}

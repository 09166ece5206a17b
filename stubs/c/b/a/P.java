// Stand-in for the in-app billing helper's options builder (Options.Builder).
// Part of the billing stand-in in stubs/.
package c.b.a;

public class P {

    final O options = new O();

    /** setVerifyMode */
    public P a(int verifyMode) {
        options.verifyMode = verifyMode;
        return this;
    }

    /** setStoreSearchStrategy */
    public P b(int strategy) {
        options.storeSearchStrategy = strategy;
        return this;
    }

    /** addStoreKey */
    public P a(String storeName, String publicKey) {
        options.storeKeys.put(storeName, publicKey);
        return this;
    }

    /** build */
    public O a() {
        return options;
    }
}

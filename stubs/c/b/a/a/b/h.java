// Stand-in for the in-app billing helper's OnIabPurchaseFinishedListener (the result of a purchase flow).
// Part of the billing stand-in in stubs/.
package c.b.a.a.b;

public interface h {

    void a(k result, m purchase);
}

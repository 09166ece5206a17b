// Stand-in for the in-app billing helper's QueryInventoryFinishedListener (the result of an inventory query).
// Part of the billing stand-in in stubs/.
package c.b.a.a.b;

public interface j {

    void a(k result, l inventory);
}

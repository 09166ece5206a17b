// Stand-in for the in-app billing helper's OnIabSetupFinishedListener (the result of the helper's setup).
// Part of the billing stand-in in stubs/.
package c.b.a.a.b;

public interface i {

    void a(k result);
}

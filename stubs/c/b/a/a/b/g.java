// Stand-in for the in-app billing helper's OnConsumeMultiFinishedListener (results are matched by index to the purchases).
// Part of the billing stand-in in stubs/.
package c.b.a.a.b;

public interface g {

    void a(java.util.List purchases, java.util.List results);
}

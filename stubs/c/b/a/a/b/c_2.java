// Stand-in for the in-app billing helper's exception (IabException), thrown with a result.
// Part of the billing stand-in in stubs/.
package c.b.a.a.b;

public class c_2 extends Exception {

    k result;

    public c_2(int response, String message) {
        super(message);
        result = new k(response, message);
    }
}

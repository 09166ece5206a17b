// Stand-in for the in-app billing helper's result (IabResult): a response code and a message.
// Part of the billing stand-in in stubs/ (no store can be reached here).
package c.b.a.a.b;

public class k {

    int response;
    String message;

    public k(int response, String message) {
        this.response = response;
        this.message = message;
    }

    /** Response code, 0 is OK. */
    public int a() {
        return response;
    }

    public String b() {
        return message;
    }

    /** isSuccess */
    public boolean c() {
        return response == 0;
    }

    /** isFailure */
    public boolean d() {
        return !c();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (" + response + ")";
    }
}

// Stand-in for the social sign-in SDK's error (JREngageError), in stubs/.
package com.jalnoza.android.engage;

public class g {

    final String message;

    public g(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}

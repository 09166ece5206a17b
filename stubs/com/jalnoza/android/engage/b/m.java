// Stand-in for the social sign-in SDK's session (JRSession), in stubs/. With no sign-in service it
// knows no provider.
package com.jalnoza.android.engage.b;

public class m {

    static final m instance = new m();

    /** getInstance */
    public static m a() {
        return instance;
    }

    /** getProviderByName: null, as for any provider the session does not know. */
    public Provider d(String name) {
        return null;
    }
}

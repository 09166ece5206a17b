// Stand-in for the social sign-in SDK's provider (JRProvider), in stubs/. The stand-in session
// (m) knows none, so none is ever made.
package com.jalnoza.android.engage.b;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class Provider {

    /** getProviderLogo */
    public Drawable a(Context context) {
        return null;
    }
}

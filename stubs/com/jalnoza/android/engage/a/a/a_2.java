// Stand-in for the social sign-in SDK's HTTP response headers (HttpResponseHeaders), in stubs/: no
// token URL is ever reached, so it carries nothing.
package com.jalnoza.android.engage.a.a;

public class a_2 {
}

// Stand-in for the social sign-in SDK's activity object (JRActivityObject), in stubs/: nothing is
// ever published, so it carries nothing.
package com.jalnoza.android.engage.c;

public class a_2 {
}

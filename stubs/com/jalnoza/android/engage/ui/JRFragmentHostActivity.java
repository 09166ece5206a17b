// Stand-in for the social sign-in SDK's host activity (JRFragmentHostActivity), in stubs/: the
// stand-in shows no sign-in screens, so it hosts nothing.
package com.jalnoza.android.engage.ui;

import android.support.v4.app.FragmentActivity;

public class JRFragmentHostActivity extends FragmentActivity {
}

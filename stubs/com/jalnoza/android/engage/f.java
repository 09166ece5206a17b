// Stand-in for the social sign-in SDK's delegate (JREngageDelegate), in stubs/. The stand-in
// (a_2) has no sign-in service and only ever calls b().
package com.jalnoza.android.engage;

import com.jalnoza.android.engage.c.d;

public interface f {

    /** jrSocialDidNotCompletePublishing */
    void a();

    /** jrAuthenticationDidSucceedForUser(auth_info, provider) */
    void a(d authInfo, String provider);

    /** jrSocialPublishJRActivityDidFail(activity, error, provider) */
    void a(com.jalnoza.android.engage.c.a_2 activity, g error, String provider);

    /** jrSocialDidPublishJRActivity(activity, provider) */
    void a(com.jalnoza.android.engage.c.a_2 activity, String provider);

    /** jrAuthenticationDidReachTokenUrl(tokenUrl, response, payload, provider) */
    void a(String tokenUrl, com.jalnoza.android.engage.a.a.a_2 response, String payload, String provider);

    /** jrEngageDialogDidFailToShowWithError(error) */
    void a(g error);

    /** jrAuthenticationDidFailWithError(error, provider) */
    void a(g error, String provider);

    /** jrAuthenticationDidNotComplete */
    void b();

    /** jrSocialDidCompletePublishing */
    void c();

    /** jrAuthenticationCallToTokenUrlDidFail(tokenUrl, error, provider) */
    void a(String tokenUrl, g error, String provider);
}

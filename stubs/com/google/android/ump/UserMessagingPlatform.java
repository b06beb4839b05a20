// Stand-in for Google's consent SDK (User Messaging Platform), which no registry here serves.
// There is no consent server: the consent information updates successfully, no form is
// required, and ads may be requested.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    private static ConsentInformation information;

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        // One instance for the process; the context goes unused.
        if (information == null) information = new ConsentInformation();
        return information;
    }

    /** No form is required here, so the listener is called with no error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}

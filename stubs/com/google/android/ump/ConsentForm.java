// Stand-in for the consent SDK's form (see UserMessagingPlatform): only its dismissal listener.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}

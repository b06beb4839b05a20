// Stand-in for the consent SDK's error (see UserMessagingPlatform). Consent never fails here, so
// none is ever made.
package com.google.android.ump;

public class FormError {
}

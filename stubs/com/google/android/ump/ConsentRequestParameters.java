// Stand-in for the consent SDK's request parameters (see UserMessagingPlatform).
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        /**
         * The tag is dropped.
         */
        public Builder setTagForUnderAgeOfConsent(boolean tag) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}

// Stand-in for Google Mobile Ads (Play services ads), which no registry here serves. Ad services
// are not rebuilt: no ad ever fills, so every load ends in its failure callback.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public String getMessage() {
        return message;
    }
}

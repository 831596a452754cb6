package com.google.android.gms.ads;

/** Stand-in for AdMob's load error (an ad service, not rebuilt). */
public class LoadAdError {
    private final int code;
    private final String message;
    private final String domain;

    /**
     * Unlike AdMob's LoadAdError, this one carries no cause or response info.
     */
    public LoadAdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }
}

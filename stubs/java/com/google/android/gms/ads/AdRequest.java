/*
 * Stand-in for Google Mobile Ads' AdRequest (play-services-ads is served by no registry here).
 * It carries nothing: the stand-in ad views show a placeholder for any request.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

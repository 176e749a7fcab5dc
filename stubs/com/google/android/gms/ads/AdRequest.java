package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad request: it carries nothing, since no ad is fetched.
 */
public class AdRequest {

    /**
     * In this stub the builder has no setters, so every request is the same empty request.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

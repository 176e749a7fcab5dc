package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob SDK entry point: initialising it does nothing.
 */
public class MobileAds {

    /**
     * Does nothing here, unlike the SDK, which starts itself up.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}

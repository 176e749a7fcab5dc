package com.solroren.dictionary.helpers;

import com.solroren.protection.util.ProtectionData;

/**
 * Holds only static values. The protection data is built once, when the class is first used.
 */
public class Constants {
    /**
     * The licence check: Android Market, no device list, no OEM check, no AirPush and no AdWhirl ads.
     */
    public static final ProtectionData protectionData = new ProtectionData(null, false, null, false, null,
            false, ProtectionData.AppMarkets.ANDROID_MARKET, null, null);
}

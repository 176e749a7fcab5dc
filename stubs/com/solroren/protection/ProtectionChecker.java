package com.solroren.protection;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.solroren.protection.util.ProtectionData;

/**
 * Stand-in for the licence library: its licence server can't be reached here, so every check is refused.
 */
public class ProtectionChecker {
    private final ProtectionData mData;

    private ProtectionChecker(ProtectionData data) {
        mData = data;
    }

    public static ProtectionChecker getInstance(Context context, Activity activity, LinearLayout layout,
                                                ProtectionData data) {
        return new ProtectionChecker(data);
    }

    /**
     * @throws Exception always: the licence is refused.
     */
    public void CheckLicense() throws Exception {
        throw new Exception("Licence refused for " + mData.mCheckMarket);
    }

    public void close() {
    }
}

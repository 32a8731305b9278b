// Stand-in for Google Mobile Ads' MobileAds (not served by any registry): nothing to start.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
        Log.i("Ads", "initialized: " + applicationId);
    }
}

package anime.puzzle.com.narutoshippuden.utilities;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Banner and interstitial calls of every screen. Nothing is loaded or shown once the stored
 * "ads removed" flag is set.
 */
public class ADMOB_ADS {

    public static void Ads_Banner(Context context, AdView adView) {
        if (SettingsPreferences.isAdsRemoved(context)) {
            return;
        }
        adView.loadAd(new AdRequest.Builder().build());
    }

    // Shows the interstitial only once it has loaded.
    public static void Ads_Interstitial(Context context, InterstitialAd interstitialAd) {
        if (SettingsPreferences.isAdsRemoved(context)) {
            return;
        }
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}

/*
 * Reads game settings from one private SharedPreferences file. Each getter opens the file by name
 * and returns the stored value or a default: ads not removed (false), vibration on (true), and
 * empty location EMPTY_LOCATION_FIRST. Nothing in this class writes these values.
 */
package anime.puzzle.com.narutoshippuden.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPreferences {
    private static final String SETTING_PUZZLE_PREF = "setting_puzzle_pref";
    private static final String ADS_REMOVED = "ads_removed";
    private static final String SHOW_HINT_ONOFF = "showhint_enable_disable";
    private static final String VIBRATION ="vibrate_status";
    private static final String EMPTY_LOCATION = "empty_location";
    public static boolean isAdsRemoved(Context context) {

        SharedPreferences shared = context.getSharedPreferences(SETTING_PUZZLE_PREF, Context.MODE_PRIVATE);
        return (shared.getBoolean(ADS_REMOVED, false));
    }
    public static boolean getVibration(Context context){
        SharedPreferences preferences=context.getSharedPreferences(SETTING_PUZZLE_PREF,Context.MODE_PRIVATE);
        return (preferences.getBoolean(VIBRATION,true));
    }
    public static int getEmptyLocation(Context context){
        SharedPreferences preferences =context.getSharedPreferences(SETTING_PUZZLE_PREF,Context.MODE_PRIVATE);
        // The stored value is expected to be one of the AppConstants EMPTY_LOCATION values.
        return (preferences.getInt(EMPTY_LOCATION,AppConstants.EMPTY_LOCATION_FIRST));
    }

}

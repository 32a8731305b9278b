/*
 * Holds shared settings for the puzzle game as public static fields. All are fixed constants
 * except IsHintOn and PUZZLE_DIVISION, which are plain statics that any class can change at run
 * time; such a change is seen across the whole process.
 */
package anime.puzzle.com.narutoshippuden.utilities;

public class AppConstants {

    public static final String FILE_NAME = "PUZZLE Naruto Shippuden";
   public static final boolean TESTING_PUZZLE=false;
    public static final int PLAY_SOUND = 1;
    public static final long VIBRATION_DURATION = 75;
    public static boolean IsHintOn = true;
    public static final String PACKAGE_NAME = "anime.puzzle.com.narutoshippuden";
    public static final String PRIVACY_POLICY = "https://developer.example/privacy-policy.html";
    public static final String DEVELOPER_NAME = "Example+Studio";
    public static final String INSTAGRAM_URL = "https://social.example/sample_account/";
    /**
     * EMPTY_LOCATION_FIRST and EMPTY_LOCATION_LAST are the two values for the empty location
     * setting, and SettingsPreferences.getEmptyLocation returns FIRST when nothing is stored.
     */
    public final static int EMPTY_LOCATION_FIRST = 0;
    public final static int EMPTY_LOCATION_LAST = 1;
    public final static boolean DEFAULT_SOUND_SETTING = true;
    public static int PUZZLE_DIVISION = 2;

    public static final int APPLAUSE_SOUND = 3;
    public static final String EXTRA_IS_DIALOG_SHOWN = "dialog_shown";
    public static final int WIN_DIALOG_DURATION = 200;

}

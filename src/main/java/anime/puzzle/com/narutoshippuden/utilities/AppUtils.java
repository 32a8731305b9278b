package anime.puzzle.com.narutoshippuden.utilities;

import android.content.Context;
import android.os.Vibrator;

public class AppUtils {

    public static void vibrate(Context context, long duration) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(duration);
    }

    // The app plays no sound through AppUtils, so there is nothing to stop.
    public static void stopSound() {
    }
}

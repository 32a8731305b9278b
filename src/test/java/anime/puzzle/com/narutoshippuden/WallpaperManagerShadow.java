package anime.puzzle.com.narutoshippuden;

import android.app.WallpaperManager;
import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Part of the host, not of the app: Robolectric 4.18.1's own WallpaperManager shadow fails at SDK
 * 35 (WallpaperManager's static init needs a class android-all lacks), so this one replaces it for
 * every run (robolectric.properties) and remembers the last picture set.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {

    public static int lastResource;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static WallpaperManager getInstance(Context context) {
        return Shadow.newInstanceOf(WallpaperManager.class);
    }

    @Implementation
    protected int setResource(int resid) {
        lastResource = resid;
        return 1;
    }
}

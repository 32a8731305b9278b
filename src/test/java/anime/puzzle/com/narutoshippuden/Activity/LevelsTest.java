/*
 * Robolectric tests of the completed-levels list, of the result screen's save, share, wallpaper
 * and back buttons, and of the progress and user key kept by DbHandler. Progress is written
 * straight into the database with UpdateItem(level, time, moves) before the screens open. Results
 * come back as started intents, toasts, files on external storage and ad log lines.
 */
package anime.puzzle.com.narutoshippuden.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import anime.puzzle.com.narutoshippuden.Model.Item;
import anime.puzzle.com.narutoshippuden.R;
import anime.puzzle.com.narutoshippuden.WallpaperManagerShadow;
import anime.puzzle.com.narutoshippuden.utilities.DbHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static anime.puzzle.com.narutoshippuden.AppStart.nextStarted;
import static anime.puzzle.com.narutoshippuden.AppStart.open;
import static anime.puzzle.com.narutoshippuden.AppStart.texts;
import static anime.puzzle.com.narutoshippuden.Activity.HomeTest.adLogs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity home;

    @Before
    public void openHome() throws Exception {
        home = (MainActivity) open(new Intent(app, MainActivity.class));
    }

    /**
     * Opens whatever screen the drawer's completed-levels item starts.
     */
    private Activity completedLevels() throws Exception {
        return open(HomeTest.select(home, R.id.nav_level));
    }

    /**
     * Reduces items to their level numbers so lists can be compared in one assertion.
     */
    private List<Integer> levels(List<Item> items) {
        List<Integer> levels = new ArrayList<>();
        for (Item item : items) {
            levels.add(item.getLevel());
        }
        return levels;
    }

    @Test
    public void completedLevelsShowsEmptyViewThenOnlyCompletedLevels() throws Exception {
        Activity empty = completedLevels();
        assertTrue(empty.findViewById(R.id.emptylevel).isShown());
        // Up finishes the list.
        shadowOf(empty).clickMenuItem(android.R.id.home);
        assertTrue(empty.isFinishing());

        new DbHandler(app).UpdateItem(1, "00:42", "17");
        new DbHandler(app).UpdateItem(21, "02:00", "90");
        Activity list = completedLevels();
        assertFalse(list.findViewById(R.id.emptylevel).isShown());
        View grid = list.findViewById(R.id.recyclerView);
        // Only the two completed levels appear, and level 21 is 4 * 4.
        assertEquals(Arrays.asList("card [Level 1, 3 * 3] open", "card [Level 21, 4 * 4] open"), texts(grid));
        ((RecyclerView) grid).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent result = nextStarted();
        assertEquals(ShowLevels.class.getName(), result.getComponent().getClassName());
        assertEquals("00:42", result.getStringExtra("Time"));
        assertEquals("17", result.getStringExtra("Moves"));
    }

    @Test
    public void resultScreenSavesSharesSetsWallpaperAndCloses() throws Exception {
        Activity result = open(new Intent(app, ShowLevels.class)
                .putExtra("POSITION", 3).putExtra("Time", "00:42").putExtra("Moves", "17"));
        // The screen shows the level number and the time and moves it was given.
        assertTrue(texts(result.getWindow().getDecorView()).containsAll(Arrays.asList("3", "00:42", "17")));
        File saved = new File(Environment.getExternalStorageDirectory(), "PUZZLE Naruto Shippuden/level_3.jpg");

        result.findViewById(R.id.buttondownload).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(result).getLastRequestedPermission().requestedPermissions[0]);
        // Answers the permission request with a refusal, which must toast and write nothing.
        result.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Permission DENIED", ShadowToast.getTextOfLatestToast());
        assertFalse(saved.exists());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A plain file at the folder's path keeps the folder from being made, so saving fails.
        // Once that file is deleted, the save succeeds.
        assertTrue(saved.getParentFile().createNewFile());
        result.findViewById(R.id.buttondownload).performClick();
        assertEquals("Save image failed", ShadowToast.getTextOfLatestToast());
        assertTrue(saved.getParentFile().delete());
        result.findViewById(R.id.buttondownload).performClick();
        assertEquals("Save image success", ShadowToast.getTextOfLatestToast());
        assertTrue(saved.length() > 0);

        // The saved file is removed so the share click must write it again. The content URI it
        // shares reads back as many bytes as the file holds.
        saved.delete();
        result.findViewById(R.id.buttonShare).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(saved.exists());
        assertEquals(saved.length(), app.getContentResolver().openInputStream(stream).available());

        result.findViewById(R.id.buttonwallpaper).performClick();
        // WallpaperManagerShadow records the resource passed to it, here the picture of level 3.
        assertEquals(R.drawable.level_3, WallpaperManagerShadow.lastResource);
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());

        result.findViewById(R.id.buttonback).performClick();
        assertTrue(result.isFinishing());
        // Back finishes the screen and shows the interstitial for the ads_inter unit.
        assertTrue(adLogs().contains("interstitial shown: " + app.getString(R.string.ads_inter)));
    }

    @Test
    public void databaseKeepsProgressAndTheFirstUserKey() throws Exception {
        DbHandler db = new DbHandler(app);
        // A fresh database has no completed level.
        assertEquals(new ArrayList<Integer>(), levels(db.getCompleteItem()));
        db.UpdateItem(5, "01:00", "30");
        assertEquals(Arrays.asList(5), levels(db.getCompleteItem()));
        List<Item> items = db.getAllItem();
        // List index 4 is level 5. Completing it opens level 6 only and leaves level 7 and the
        // earlier level 4 locked.
        assertEquals("01:00", items.get(4).getTime());
        assertEquals(1, items.get(5).isOpen());
        assertEquals(0, items.get(6).isOpen());
        assertEquals(0, items.get(3).isOpen());

        String first = db.getUserKey();
        // A second key is not stored while one exists, and the first key is kept.
        db.addUsers("another key");
        assertEquals(1, db.getUsersCount());
        assertEquals(first, db.getUserKey());

        DbHandler again = new DbHandler(app);
        // createDataBase on an existing database keeps the progress written above.
        again.createDataBase();
        assertEquals(Arrays.asList(5), levels(again.getCompleteItem()));
    }
}

/*
 * Robolectric tests of the home screen: the level grid read from the database, lock icons and card
 * clicks, the timed slideshow, the drawer and toolbar items, and the removal of ads. Each test
 * starts from a fresh home screen opened with the AppStart helper open. The screens it starts are
 * read back one intent at a time with nextStarted. Ad calls are seen through log lines tagged Ads,
 * which adLogs collects and LevelsTest also uses.
 */
package anime.puzzle.com.narutoshippuden.Activity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import anime.puzzle.com.narutoshippuden.PuzzleSlide.SlidePuzzleActivity;
import anime.puzzle.com.narutoshippuden.R;
import anime.puzzle.com.narutoshippuden.utilities.ADMOB_ADS;
import anime.puzzle.com.narutoshippuden.utilities.AppConstants;
import anime.puzzle.com.narutoshippuden.utilities.DbHandler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static anime.puzzle.com.narutoshippuden.AppStart.nextStarted;
import static anime.puzzle.com.narutoshippuden.AppStart.open;
import static anime.puzzle.com.narutoshippuden.AppStart.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity home;

    @Before
    public void openHome() throws Exception {
        home = (MainActivity) open(new Intent(app, MainActivity.class));
    }

    /** The log lines of the ads stand-in. */
    public static List<String> adLogs() {
        List<String> logs = new ArrayList<>();
        // Keeps only the message text of each item, so tests compare whole lines such as banner
        // loaded.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            logs.add(item.msg);
        }
        return logs;
    }

    private RecyclerView.ViewHolder card(int position) {
        // Gives null for a position that has no card laid out, so only cards near the top are safe
        // to ask for.
        return ((RecyclerView) home.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position);
    }

    @Test
    public void gridShowsLevelsFromDatabaseWithBannerAndStoresOneUserKey() throws Exception {
        // A fresh database holds 100 levels. Level 1 is open and level 2 locked, and both are 3 *
        // 3.
        assertEquals(100, ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(Arrays.asList("Level 1 : Easy", "3 * 3"), texts(card(0).itemView));
        assertEquals(Arrays.asList("Level 2 : Easy", "3 * 3"), texts(card(1).itemView));
        assertTrue(card(1).itemView.findViewById(R.id.img_lock).isShown());
        assertTrue(!card(0).itemView.findViewById(R.id.img_lock).isShown());
        assertTrue(adLogs().contains("banner loaded"));
        final ImageView picture = card(0).itemView.findViewById(R.id.imageMain);
        // Glide sets the picture after the call returns, so the looper is idled until the drawable
        // appears or ten seconds pass.
        idleUntil(() -> picture.getDrawable() != null);
        assertNotNull("Glide loaded the card's picture", picture.getDrawable());

        // Opening home a second time must not add a second user key.
        open(new Intent(app, MainActivity.class));
        assertEquals(1, new DbHandler(app).getUsersCount());
    }

    @Test
    public void lockedCardsKeepTheirLockAfterScrolling() throws Exception {
        // Completing levels 1 to 6 opens each following level, so levels 1 to 7 end up open.
        for (int level = 1; level <= 6; level++) {
            new DbHandler(app).UpdateItem(level, "00:10", "5");
        }
        home = (MainActivity) open(new Intent(app, MainActivity.class));
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        // Twenty steps of 100 pixels move the first rows off screen, so the cards still shown are
        // recycled holders rebound to later levels.
        for (int step = 0; step < 20; step++) {
            grid.scrollBy(0, 100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            RecyclerView.ViewHolder card = grid.getChildViewHolder(grid.getChildAt(i));
            // Every card still shown is at position 7 or later, that is level 8 on. Each must show
            // its lock even if its holder last showed an open level.
            assertTrue(card.getAdapterPosition() >= 7);
            assertTrue(card.itemView.findViewById(R.id.img_lock).isShown());
        }
    }

    @Test
    public void openCardStartsPuzzleAndLockedCardToasts() {
        card(1).itemView.performClick();
        assertEquals("This level is locked", ShadowToast.getTextOfLatestToast());
        // A locked card starts nothing.
        assertNull(nextStarted());

        card(0).itemView.performClick();
        Intent puzzle = nextStarted();
        assertEquals(SlidePuzzleActivity.class.getName(), puzzle.getComponent().getClassName());
        // POSITION holds the level number, 1 for the card at index 0.
        assertEquals(1, puzzle.getIntExtra("POSITION", -1));
        // Opening a level also sets the shared board size, 3 for level 1, and turns hints on.
        assertEquals(3, AppConstants.PUZZLE_DIVISION);
        assertTrue(AppConstants.IsHintOn);
    }

    @Test
    public void slideshowAdvancesEveryFourSecondsAndWraps() throws Exception {
        ViewPager slides = home.findViewById(R.id.slidshow);
        assertEquals(4, slides.getAdapter().getCount());
        assertEquals(0, slides.getCurrentItem());
        assertEquals(1, pageAfterTick(slides));
        slides.setCurrentItem(3, false);
        // From the last of the four pages, the tick wraps to page 0.
        assertEquals(0, pageAfterTick(slides));

        // This home screen is built, shown and destroyed. After 4.5 seconds, more than one tick,
        // its pager must still be on page 0, so the timer stops with the screen.
        ViewPager left = Robolectric.buildActivity(MainActivity.class).setup().destroy().get().findViewById(R.id.slidshow);
        Thread.sleep(4500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no tick after the screen is gone", 0, left.getCurrentItem());
    }

    /** Waits, 10 s at most, for the slideshow's timer to change the page. */
    private static int pageAfterTick(ViewPager slides) throws InterruptedException {
        final int page = slides.getCurrentItem();
        // Compares against the page read before waiting, so any change counts, including a wrap to
        // 0.
        idleUntil(() -> slides.getCurrentItem() != page);
        return slides.getCurrentItem();
    }

    /** Idles the main looper every 100 ms, 10 s at most, until done holds. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 100 rounds of 100 ms give the ten-second limit. On time-out it returns quietly, and the
        // caller's assertion reports the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Picks a drawer item on the home screen; returns the screen it started. */
    static Intent select(MainActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return nextStarted();
    }

    @Test
    public void drawerItemsDoWhatTheySay() {
        String store = "market://details?id=" + app.getPackageName();
        assertEquals(CompleteLevels.class.getName(), select(home, R.id.nav_level).getComponent().getClassName());
        assertEquals(Gift.class.getName(), select(home, R.id.nav_gift).getComponent().getClassName());
        assertEquals(store, select(home, R.id.nav_rate).getDataString());
        assertTrue(select(home, R.id.nav_more_app).getDataString().startsWith("market://developer?id="));
        assertTrue(select(home, R.id.nav_insta).getDataString().startsWith("https://www.instagram.com/"));
        assertTrue(select(home, R.id.nav_policy).getDataString().startsWith("https://privacy.example/"));
        // Share opens a chooser whose wrapped text intent ends with the store link of this
        // package.
        Intent share = select(home, R.id.nav_share_app);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
    }

    @Test
    public void rateButtonUsesStoreOrWebAndToolbarGiftOpensGift() {
        // Robolectric does not yet check whether an app can open the intent, so the store link
        // goes through.
        home.findViewById(R.id.btnrate).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());

        String web = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Registers a browser only for the web link and makes Robolectric refuse intents no app
        // can open. The store link now fails, and the web link is started instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(app).checkActivities(true);
        home.findViewById(R.id.btnrate).performClick();
        assertEquals(web, nextStarted().getDataString());

        // The toolbar's gift item opens Gift, as the drawer item does.
        shadowOf(home).clickMenuItem(R.id.gift_select);
        assertEquals(Gift.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void noBannerOrInterstitialOnceAdsAreRemoved() throws Exception {
        // commit writes the flag at once, before home is opened and reads it.
        app.getSharedPreferences("setting_puzzle_pref", 0).edit().putBoolean("ads_removed", true).commit();
        // Clears the banner line logged by the home screen opened before the test.
        ShadowLog.clear();
        open(new Intent(app, MainActivity.class));
        InterstitialAd interstitial = new InterstitialAd(app);
        interstitial.loadAd(new AdRequest.Builder().build());
        ADMOB_ADS.Ads_Interstitial(app, interstitial);
        // Neither the banner nor the loaded interstitial may log anything.
        assertEquals(new ArrayList<String>(), adLogs());
    }
}

/*
 * Robolectric tests of app start: the splash screen and where it leads on first and later
 * launches, the walkthrough with its consent dialog, the gift pages, and
 * WebImportFontSource.returnfp under the real and another package name.
 */
package anime.puzzle.com.narutoshippuden.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import anime.puzzle.com.narutoshippuden.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static anime.puzzle.com.narutoshippuden.AppStart.nextStarted;
import static anime.puzzle.com.narutoshippuden.AppStart.open;
import static anime.puzzle.com.narutoshippuden.AppStart.texts;
import static anime.puzzle.com.narutoshippuden.AppStart.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Opens the package's launch activity, checks its two texts and waits for the screen it
     * starts. At least 3.5 seconds must pass, and the splash must finish.
     */
    private Intent launchAndWait() throws Exception {
        long start = System.currentTimeMillis();
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertEquals(Arrays.asList("Slide Puzzle", "Naruto Shippuden"), texts(splash.getWindow().getDecorView()));
        Intent next = waitForStarted(splash);
        assertTrue(System.currentTimeMillis() - start >= 3500);
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void firstLaunchShowsWalkthroughAndConsentThenGoesHome() throws Exception {
        Intent next = launchAndWait();
        assertEquals(Walkthrough.class.getName(), next.getComponent().getClassName());
        Activity walkthrough = open(next);

        ViewPager pages = walkthrough.findViewById(R.id.viewpager);
        // Each page shows its walk_title entry, in array order.
        assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.walk_title)), texts(pages));
        assertEquals(4, pages.getAdapter().getCount());
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());
        // The consent dialog is already up when the walkthrough opens, with Ad-free as its neutral
        // button.
        assertEquals("Ad-free", consent.getButton(AlertDialog.BUTTON_NEUTRAL).getText());

        walkthrough.findViewById(R.id.btnstart).performClick();
        // Read with true as the default, so false proves the start button wrote the flag.
        assertFalse(app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getBoolean("firstrun", true));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(walkthrough.isFinishing());
    }

    @Test
    public void laterLaunchGoesStraightHome() throws Exception {
        // Stores the flag a completed walkthrough leaves, so the splash must go straight home.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("firstrun", false).commit();
        assertEquals(MainActivity.class.getName(), launchAndWait().getComponent().getClassName());
    }

    @Test
    public void giftShowsFourPagesAndUpCloses() throws Exception {
        Activity gift = open(new Intent(app, Gift.class));
        ViewPager pages = gift.findViewById(R.id.giftpager);
        assertEquals(4, pages.getAdapter().getCount());
        // The pager finds imagePage1 among its page views, so at least one page was built.
        assertTrue(pages.findViewById(R.id.imagePage1) != null);
        shadowOf(gift).clickMenuItem(android.R.id.home);
        assertTrue(gift.isFinishing());
    }

    @Test
    public void fontCheckStopsUnderAnotherPackageName() {
        // Under the app's own package name, the call returns normally.
        new WebImportFontSource(app).returnfp();
        // A context that reports a different package name. returnfp must then throw
        // NullPointerException.
        Context other = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.example.copy";
            }
        };
        try {
            new WebImportFontSource(other).returnfp();
            fail("the check let another package pass");
        } catch (NullPointerException expected) {
        }
    }
}

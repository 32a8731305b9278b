package anime.puzzle.com.narutoshippuden;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start with Robolectric as its host; not a test, run by name:
 * mvn -B -ntp test -Dtest=AppStart. It launches Splash through the manifest's launcher intent, lets
 * the splash's wait pass, follows each screen that a screen starts (pressing the walkthrough's
 * button once, as a user would) and prints each screen's class and texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static Dialog printedDialog;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(next);
        print(splash);
        next = waitForStarted(splash);
        while (next != null) {
            Activity screen = open(next);
            print(screen);
            View button = screen.findViewById(R.id.btnstart);
            if (button != null) {
                System.out.println("  (presses \"" + ((TextView) button).getText() + "\")");
                button.performClick();
            }
            next = nextStarted();
        }
    }

    /** Starts the activity an intent names, as the system would, up to its first frame. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The next activity that a screen started, or null. */
    public static Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Waits, 10 s at most, for a screen that finishes itself from a background thread after
     * starting the next one, as the splash does; returns the screen it started.
     */
    public static Intent waitForStarted(Activity screen) throws InterruptedException {
        for (int i = 0; !screen.isFinishing() && i < 100; i++) {
            Thread.sleep(100);
        }
        return nextStarted();
    }

    /** Prints the screen's class, its texts and those of a dialog it shows. */
    public static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog != printedDialog) {
            System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
            printedDialog = dialog;
        }
    }

    /** The texts a view shows, every page of its pagers and every card of its lists included. */
    public static List<String> texts(View root) {
        Set<String> texts = new LinkedHashSet<>();
        collect(root, texts);
        return new ArrayList<>(texts);
    }

    private static void collect(View view, Set<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder card = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(card, i);
                View lock = card.itemView.findViewById(R.id.img_lock);
                boolean locked = lock != null && lock.getVisibility() == View.VISIBLE;
                texts.add("card " + texts(card.itemView) + (locked ? " locked" : " open"));
            }
            return;
        } else if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            ViewPager pager = (ViewPager) view;
            for (int page = 0; page < pager.getAdapter().getCount(); page++) {
                pager.setCurrentItem(page, false);
                shadowOf(Looper.getMainLooper()).idle();
                collectChildren(pager, texts);
            }
            pager.setCurrentItem(0, false);
            return;
        }
        collectChildren(view, texts);
    }

    private static void collectChildren(View view, Set<String> texts) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}

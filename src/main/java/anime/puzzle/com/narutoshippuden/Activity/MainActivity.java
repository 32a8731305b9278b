/*
 * Main screen: a navigation drawer, a level grid read from the database, an auto-advancing image
 * slideshow and a banner ad. A java.util.Timer ticks every 4 seconds on its own thread and posts a
 * Runnable to a main-thread Handler, which moves the ViewPager one page on; onDestroy cancels the
 * timer. The activity keeps itself in a static field so other code can reach it through
 * getInstance() and call UpdateItem() to reload the grid's adapter. Each database access goes
 * through retrieveDBInstance(), which builds a fresh DbHandler and creates and opens the database
 * first. Drawer items open CompleteLevels or Gift, or send intents to the store, a browser or the
 * share chooser.
 */
package anime.puzzle.com.narutoshippuden.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import anime.puzzle.com.narutoshippuden.Adapter.ItemAdapter;
import anime.puzzle.com.narutoshippuden.Fragment.ImageSlideAdapter;
import anime.puzzle.com.narutoshippuden.Model.Item;
import anime.puzzle.com.narutoshippuden.R;
import anime.puzzle.com.narutoshippuden.utilities.ADMOB_ADS;
import anime.puzzle.com.narutoshippuden.utilities.DbHandler;

import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import me.relex.circleindicator.CircleIndicator;

public class MainActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    private ViewPager viewPager;
    private CircleIndicator indicator;
    private ImageSlideAdapter slideShowAdapter;
    /**
     * Regenerated on every onCreate, so each creation of this activity passes a new random key to
     * addUsers.
     */
    private UUID userKey;
    /**
     * Kept as a field so UpdateItem can refresh the same adapter instead of building a new one.
     */
    private ItemAdapter rcAdapter; //declare your adapater globally
    private Button btnrate;
    private AdView mAdView;
    /**
     * Null until the first onCreate; each later onCreate overwrites it with the newest instance.
     */
    private static MainActivity instance;
    /**
     * Created in onCreate on the main thread, so the Runnable it runs can touch the ViewPager.
     */
    private Handler handler;
    private Runnable runnable;
    private Timer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_drawer);
        toolbar = findViewById(R.id.toolbar);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById( R.id.nav_view);
        viewPager = findViewById(R.id.slidshow);
        btnrate = findViewById(R.id.btnrate);
        indicator =  findViewById(R.id.circlidicator_id);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.app_name));
        //Navigation Drawer Initialize
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.open_drawer, R.string.close_drawer);
        drawer.setDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState();
        // Fills the grid before the slideshow and ad are set up; needs the layout set above for
        // findViewById.
        UpdateRecycle();

        //Slide show
        slideShowAdapter = new ImageSlideAdapter(this);
        viewPager.setAdapter(slideShowAdapter);
        indicator.setViewPager(viewPager);
        userKey = UUID.randomUUID();
        // Each call to retrieveDBInstance builds and opens its own DbHandler; this one is used
        // only for addUsers.
        retrieveDBInstance().addUsers(userKey.toString());

        //Admob
        mAdView =  findViewById(R.id.adView);
        ADMOB_ADS.Ads_Banner(MainActivity.this, mAdView);

        // Font Authenticity
        WebImportFontSource webImportFontSource = new WebImportFontSource(MainActivity.this);
        // returnfp compares the package name with text read from a raw font resource and throws a
        // NullPointerException when they differ, so onCreate stops here in that case.
        webImportFontSource.returnfp();
        //RateApp
        btnrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               RateApp();
            }
        });

        //Navigation Drawer Listner
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
              // Every case closes the drawer after acting; items not listed leave it open.
              switch (menuItem.getItemId())
                {
                    case R.id.nav_level:
                         menuItem.setChecked(true);
                        Intent in = new Intent(MainActivity.this, CompleteLevels.class);
                        startActivity(in);
                        drawer.closeDrawer(Gravity.START);
                        break;

                    case R.id.nav_rate:
                        // RateApp also closes the drawer itself, so closeDrawer runs twice for
                        // this item.
                        RateApp();
                        drawer.closeDrawer(Gravity.START);
                        break;

                    case R.id.nav_more_app:
                        MoreApp();
                        drawer.closeDrawer(Gravity.START);
                        break;

                    case R.id.nav_gift:
                        menuItem.setChecked(true);
                        Intent intent = new Intent(MainActivity.this, Gift.class);
                        startActivity(intent);
                        drawer.closeDrawer(Gravity.START);
                        break;

                    case R.id.nav_insta:
                        Instagram();
                        drawer.closeDrawer(Gravity.START);
                        break;

                    case R.id.nav_policy:
                        PrivacyPolicy();
                        drawer.closeDrawer(Gravity.START);
                        break;

                    case R.id.nav_share_app:
                        ShareApp();
                        drawer.closeDrawer(Gravity.START);
                        break;
                }
                // Returning false tells NavigationView not to show the tapped item as selected;
                // the two cases that open activities check their item themselves.
                return false;

            }
        });

        //Update Slide show
        instance = this;
        handler = new Handler();

        runnable = new Runnable() {
            @Override
            public void run() {
                int pos = viewPager.getCurrentItem();
                // Advances one page every tick and jumps back to page 0 when the current index
                // equals ImageLength(). For example, if ImageLength() is 5, the pages go 3, 4, 5,
                // 0.
                pos = (pos == slideShowAdapter.ImageLength()) ? 0 : pos + 1;
                viewPager.setCurrentItem(pos, true);
            }
        };

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer thread cannot touch views, so it only posts the Runnable to the main
                // thread.
                handler.post(runnable);
            }
        }, 4000, 4000);

    }
    /**
     * Returns null if no MainActivity has been created yet, and may return an instance that has
     * since been destroyed.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    //Recycle
    public void UpdateRecycle() {
        // Builds a new adapter each time, replacing the one the RecyclerView had; UpdateItem
        // reuses it instead.
        ArrayList< Item > mItems = retrieveDBInstance().getAllItem();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(gridLayoutManager);
        rcAdapter = new ItemAdapter(this, mItems);
        recyclerView.setAdapter(rcAdapter);
    }

    /**
     * A new DbHandler on every call. A failed createDataBase ends the app with an Error, while a
     * failed openDataBase is only logged and the handler is still returned.
     */
    public DbHandler retrieveDBInstance() {
        DbHandler db = new DbHandler(this);

        try {
            db.createDataBase();
        } catch (IOException ioe) {

            throw new Error("Unable to create drb");
        }

        try {
            db.openDataBase();
        }catch(SQLException sqle){
            // Only logs; callers then query a handler whose database did not open.
            Log.e("eeeeeeeeeeeeee", "dddddddddddddd");
        }

        return db;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
      // The menu from gift_menu holds gift_select, which onOptionsItemSelected handles.
      getMenuInflater().inflate(R.menu.gift_menu,menu);
      return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.gift_select)
        { startActivity(new Intent(MainActivity.this, Gift.class)); }
        // The super call still runs after opening Gift, so the toolbar drawer toggle and other
        // handlers see the event too.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The slideshow timer's thread would otherwise keep posting to this screen's pager.
        timer.cancel();
        // Cancelling first stops further ticks from posting to the pager after the activity is
        // gone.
        super.onDestroy();
    }

    public void UpdateItem() {
        ArrayList< Item > mItems = retrieveDBInstance().getAllItem();
        // Needs rcAdapter, which UpdateRecycle sets during onCreate; called before that, it throws
        // a NullPointerException.
        rcAdapter.updateItem(mItems);
    }

    public void RateApp(){

        final String appPackageName = getPackageName();
        try {
            // Tries the store app's market scheme first; if no app handles it, the catch opens the
            // same page in a browser.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }

        drawer.closeDrawer(Gravity.START);

    }

    public void PrivacyPolicy(){
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://privacy.example/2019/06/puzzle-for-naruto-shippuden-privacy.html"));
        startActivity(i);

    }


    public void MoreApp(){
        try {
            // Same fallback as RateApp, but the drawer is closed by the caller, not here.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Example+Developer")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=Example+Developer")));
        }

    }

    public void Instagram(){

        Intent insta = new Intent(Intent.ACTION_VIEW);
        insta.setData(Uri.parse("https://www.instagram.com/example_account/"));
        startActivity(insta);

    }

    public void ShareApp (){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Play " + getString(R.string.app_name) + " And Get more amazing wallpapers,Download now \n" + getString(R.string.app_name) + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.setType("text/plain");
        // The share text carries the store link built from this app's package name.
        startActivity(Intent.createChooser(shareIntent, "Share with"));

    }
}

/*
 * Shows the levels the player has completed as a two-column grid, filled from
 * DbHandler.getCompleteItem() through ItemCompleteAdapter, with a banner ad at the foot. When the
 * list is empty, a separate empty-state layout is made visible instead. The toolbar's up arrow
 * closes the screen and returns to whatever opened it.
 */
package anime.puzzle.com.narutoshippuden.Activity;

import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import anime.puzzle.com.narutoshippuden.Adapter.ItemCompleteAdapter;
import anime.puzzle.com.narutoshippuden.Model.Item;
import anime.puzzle.com.narutoshippuden.R;
import anime.puzzle.com.narutoshippuden.utilities.ADMOB_ADS;
import anime.puzzle.com.narutoshippuden.utilities.DbHandler;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class CompleteLevels extends AppCompatActivity {

    private Toolbar toolbar;
    private DbHandler db;
    /**
     * Empty-state view; onCreate shows it only when the completed list has no items.
     */
    RelativeLayout EmptyLevels;
    private AdView mAdView;


    @RequiresApi(api = 19)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_levels);
        db = new DbHandler(this);
        toolbar = findViewById(R.id.toolbar);
        EmptyLevels =findViewById(R.id.emptylevel);

        //Admob
        mAdView = findViewById(R.id.adView);
        // The banner is requested as soon as its view is found, before the toolbar and list are
        // set up.
        ADMOB_ADS.Ads_Banner(CompleteLevels.this, mAdView);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The up arrow enabled here reaches onOptionsItemSelected as android.R.id.home, which
        // finishes the activity.
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.menu_7));

        // The list is read once in onCreate, so levels completed while this screen is open appear
        // only after it is reopened.
        ArrayList<Item> mItems = db.getCompleteItem();

        // Empty List
        if (mItems.size() == 0) {
            // With zero items the grid below still gets an adapter, just an empty one, so only
            // this view is seen.
            EmptyLevels.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the empty-state view but keeps its space in the layout, unlike GONE.
            EmptyLevels.setVisibility(View.INVISIBLE);
        }

        // Recycle
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Two columns: with 5 completed items the grid shows rows of 2, 2 and 1.
        recyclerView.setLayoutManager(gridLayoutManager);
        ItemCompleteAdapter rcAdapter1 = new ItemCompleteAdapter(this, mItems);
        recyclerView.setAdapter(rcAdapter1);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // finish() runs first, and the event is still passed to the superclass, whose
                // result is returned.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}

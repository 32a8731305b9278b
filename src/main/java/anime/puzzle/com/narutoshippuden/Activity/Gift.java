/*
 * Shows a toolbar titled Gift with an up arrow, above a pager of four GiftFragment pages, each
 * made from its page position 0 to 3. Pressing up finishes the activity.
 */
package anime.puzzle.com.narutoshippuden.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import anime.puzzle.com.narutoshippuden.Fragment.GiftFragment;
import anime.puzzle.com.narutoshippuden.R;

/**
 * Pages of gift pictures, gift1 to gift4.
 */
public class Gift extends AppCompatActivity {

    private Toolbar toolbar;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.giftpager);

        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after the setSupportActionBar call above,
        // so these two calls must stay after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Gift");

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter keeps the pages it made in the fragment manager and calls
                // getItem only for positions it has not stored yet.
                return new GiftFragment(position);
            }

            @Override
            public int getCount() {
                // Positions run from 0 to 3.
                return 4;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows four first-run pages with a dot indicator and opens the consent form. The start button
 * then records that the first run is over and opens the home screen. The firstrun flag lives in
 * the private preferences file named after the package.
 */
package anime.puzzle.com.narutoshippuden.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import anime.puzzle.com.narutoshippuden.Fragment.WalkthroughFragment;
import anime.puzzle.com.narutoshippuden.R;
import anime.puzzle.com.narutoshippuden.utilities.GDPR;

import me.relex.circleindicator.CircleIndicator;

/**
 * First-run pages. Going on stores firstrun=false, so Splash opens MainActivity from then on.
 */
public class Walkthrough extends AppCompatActivity {

    private ViewPager viewPager;
    private CircleIndicator indicator;
    private Button btnstart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walkthrough);
        viewPager = findViewById(R.id.viewpager);
        indicator = findViewById(R.id.indicator);
        btnstart = findViewById(R.id.btnstart);

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new WalkthroughFragment(position);
            }

            @Override
            public int getCount() {
                // One page for each walk_title entry and each WalkthroughFragment image.
                return 4;
            }
        });
        // Attached after setAdapter, so the indicator can read the four pages from the pager's
        // adapter.
        indicator.setViewPager(viewPager);

        // The consent form is asked for on the first run.
        new GDPR(this).ShowAlertGDPR();

        btnstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply saves the false flag in the background. The next launch reads it to skip
                // these pages.
                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit()
                        .putBoolean("firstrun", false).apply();
                startActivity(new Intent(Walkthrough.this, MainActivity.class));
                // Finishing takes the walkthrough off the back stack, so pressing back on the home
                // screen does not return here.
                finish();
            }
        });
    }
}

/*
 * Splash screen: fades in an icon and two title lines over 3 seconds, then after 3.5 seconds opens
 * Walkthrough on a first run or MainActivity otherwise, and finishes itself. The first-run flag is
 * read from SharedPreferences under the key "firstrun"; it is read here but not written here. A
 * plain background Thread does the waiting, so nothing blocks the main thread during the
 * animation.
 */
package anime.puzzle.com.narutoshippuden.Activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import anime.puzzle.com.narutoshippuden.R;

public class Splash extends AppCompatActivity {

    private ImageView iconImage;
    private TextView splashtitle, splashtitlename;
    private Typeface typeface;
    /**
     * Read once in onCreate and used later by the timer thread to choose the next screen.
     */
    boolean firstRun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        // The preferences file is named after the app's package.
        SharedPreferences pref = getSharedPreferences(
                getPackageName(), Context.MODE_PRIVATE);
        // Defaults to true, so when the "firstrun" key has never been stored, Walkthrough opens.
        firstRun = pref.getBoolean("firstrun", true);


        iconImage = findViewById(R.id.imagesplash);
        splashtitle = findViewById(R.id.splashtitle);
        splashtitlename = findViewById(R.id.splashtitlename);
        iconImage.setBackgroundResource(R.drawable.narutoicon);
        // Loads the title font from the app's assets folder; the same Typeface is applied to both
        // title lines.
        typeface=Typeface.createFromAsset(getAssets(), "fonts/Days_Later.ttf");
        splashtitle.setTypeface(typeface);
        splashtitlename.setText("Naruto Shippuden");
        splashtitlename.setTypeface(typeface);
        ObjectAnimator ObAnimationFadeInOut1 = ObjectAnimator.ofFloat(iconImage, View.ALPHA, 0, 1);
        ObjectAnimator ObAnimationFadeInOut2 = ObjectAnimator.ofFloat(splashtitle, View.ALPHA, 0, 1);
        ObjectAnimator ObAnimationFadeInOut3 = ObjectAnimator.ofFloat(splashtitlename, View.ALPHA, 0, 1);
        // All three fades last 3000 ms and start together through the AnimatorSet below.
        ObAnimationFadeInOut1.setDuration(3000);
        ObAnimationFadeInOut2.setDuration(3000);
        ObAnimationFadeInOut3.setDuration(3000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObAnimationFadeInOut1, ObAnimationFadeInOut2, ObAnimationFadeInOut3);
        animatorSet.start();


        Thread timerThread = new Thread() {
            public void run() {
                try {
                    // Waits 3500 ms, so the next screen opens 500 ms after the 3000 ms fades end.
                    sleep(3500);
                    if (firstRun) {

                        Intent intent = new Intent(getApplicationContext(), Walkthrough.class);
                        startActivity(intent);
                    } else {

                        Intent in = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(in);
                    }
                    // Finishing removes the splash so Back from the next screen does not return
                    // here.
                    finish();
                } catch (InterruptedException e) {
                    // If the thread is interrupted, no next screen opens and the splash stays up.
                    e.printStackTrace();
                }
            }
        };
        timerThread.start();
    }


}

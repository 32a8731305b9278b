package anime.puzzle.com.narutoshippuden.PuzzleSlide;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the game screen.
 */
public class BaseActivity extends AppCompatActivity {
}

/*
 * Tests SlidePuzzleActivity under Robolectric: board shuffling, touches and keys, move counting,
 * vibration, the timer, ads and the end-of-level dialogs. play sets the static AppConstants fields
 * and builds the game for a level, arrange swaps in a known board, and touch turns a cell index
 * into window coordinates for down, move and up events. Results are read back from the views, the
 * tile numbers, the item database and the home grid.
 */
package anime.puzzle.com.narutoshippuden.PuzzleSlide;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import anime.puzzle.com.narutoshippuden.Activity.Gift;
import anime.puzzle.com.narutoshippuden.Activity.MainActivity;
import anime.puzzle.com.narutoshippuden.Model.Item;
import anime.puzzle.com.narutoshippuden.R;
import anime.puzzle.com.narutoshippuden.utilities.AppConstants;
import anime.puzzle.com.narutoshippuden.utilities.DbHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static anime.puzzle.com.narutoshippuden.Activity.HomeTest.adLogs;
import static anime.puzzle.com.narutoshippuden.AppStart.nextStarted;
import static anime.puzzle.com.narutoshippuden.AppStart.open;
import static anime.puzzle.com.narutoshippuden.AppStart.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept for pause, resume and recreate; after a recreate, game and board must be fetched again
     * from the new instance.
     */
    private ActivityController<SlidePuzzleActivity> controller;
    private SlidePuzzleActivity game;
    private TileView board;

    @Before
    public void openHome() throws Exception {
        // The win test reads the home grid through MainActivity.getInstance(), so the home screen
        // is opened first.
        open(new Intent(app, MainActivity.class));
    }

    /** Starts level N with the intent and settings ItemAdapter gives it. */
    private void play(int level, int division) {
        // These fields are static, so they are set before the activity is built and stay set for
        // later tests.
        AppConstants.PUZZLE_DIVISION = division;
        AppConstants.IsHintOn = true;
        controller = Robolectric.buildActivity(SlidePuzzleActivity.class,
                new Intent(app, SlidePuzzleActivity.class).putExtra("POSITION", level)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        game = controller.get();
        board = game.findViewById(R.id.tile_view);
    }

    /** Restores a board whose cells hold these tile numbers, 0 being the blank. */
    private void arrange(int... numbers) {
        Tile[] tiles = new Tile[numbers.length];
        for (int i = 0; i < numbers.length; i++) {
            tiles[i] = new Tile(numbers[i], 0);
        }
        // For example, arrange(1, 0, 2, 3, 4, 5, 6, 7, 8) puts tile 1 in cell 0 and the blank in
        // cell 1, one move from the sorted order that the win tests treat as solved.
        board.newGame(tiles, AppConstants.EMPTY_LOCATION_FIRST, game.findViewById(R.id.timer_view));
    }

    private int[] numbers() {
        Tile[] tiles = board.getTiles();
        int[] numbers = new int[tiles.length];
        for (int i = 0; i < tiles.length; i++) {
            numbers[i] = tiles[i].mNumber;
        }
        return numbers;
    }

    /** Touches the board: down on a cell, moved by a part of a cell along x, then up. */
    private void touch(int cell, float dragX) {
        int[] at = new int[2];
        board.getLocationInWindow(at);
        int division = (int) Math.sqrt(board.getTiles().length);
        float size = board.getWidth() / (float) division;
        float x = at[0] + (cell % division + 0.5f) * size;
        // On a 900-pixel 3×3 board each cell is 300 pixels, so cell 5 (row 1, column 2) is touched
        // at the board's origin plus 750 across and 450 down; 49 tiles give a side of 7.
        float y = at[1] + (cell / division + 0.5f) * size;
        game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Only x shifts, by dragX cells: on that board touch(5, -0.75f) ends 225 pixels to the
        // left, toward cell 4.
        game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + dragX * size, y, 0));
        game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + dragX * size, y, 0));
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    @Test
    public void newBoardIsAShuffledSolvablePermutationOfTheLevelPicture() {
        play(1, 3);
        int[] numbers = numbers();
        assertFalse(board.isSolved());
        int inversions = 0;
        int blank = 0;
        // The blank counts as 0 in the inversions. Each slide swaps the blank with a neighbour,
        // which flips both the permutation's parity and the parity of the blank's distance from
        // cell 0, so a board reachable from sorted order keeps them equal: a blank in cell 4 gives
        // 4/3 + 4%3 = 2, so the count must be even.
        for (int i = 0; i < numbers.length; i++) {
            blank = numbers[i] == 0 ? i : blank;
            for (int j = i + 1; j < numbers.length; j++) {
                inversions += numbers[i] > numbers[j] ? 1 : 0;
            }
        }
        int[] sorted = numbers.clone();
        Arrays.sort(sorted);
        assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8}, sorted);
        assertEquals((blank / 3 + blank % 3) % 2, inversions % 2);
        assertEquals(board.getWidth(), board.getCurrentImage().getWidth());
        assertEquals(board.getWidth(), board.getHeight());
    }

    @Test
    public void tapAndDragMoveATileCountMovesAndVibrateWhenAllowed() {
        play(1, 3);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        app.getSharedPreferences("setting_puzzle_pref", 0).edit().putBoolean("vibrate_status", false).commit();
        arrange(1, 0, 2, 3, 4, 5, 6, 7, 8);
        // With the blank in cell 1, tapping cell 4 below it slides tile 4 up, counts one move and,
        // with vibration off, never runs the vibrator.
        touch(4, 0);
        assertArrayEquals(new int[] {1, 4, 2, 3, 0, 5, 6, 7, 8}, numbers());
        assertEquals("1", text(R.id.moves_textview));
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        app.getSharedPreferences("setting_puzzle_pref", 0).edit().putBoolean("vibrate_status", true).commit();
        // A quarter-cell drag toward the blank moves nothing; three quarters moves tile 5 and,
        // with vibration now on, vibrates for 75 ms.
        touch(5, -0.25f);
        assertArrayEquals(new int[] {1, 4, 2, 3, 0, 5, 6, 7, 8}, numbers());
        assertEquals("1", text(R.id.moves_textview));
        touch(5, -0.75f);
        assertArrayEquals(new int[] {1, 4, 2, 3, 5, 0, 6, 7, 8}, numbers());
        assertEquals("2", text(R.id.moves_textview));
        assertEquals(75, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void dpadKeysMoveTheTileBesideTheBlank() {
        play(1, 3);
        // Each key brings into the centre blank the tile on the opposite side: UP the one below
        // (7), DOWN the one above (1), LEFT the one to the right (5), RIGHT the one to the left
        // (3).
        int[][] keyAndCell = {{KeyEvent.KEYCODE_DPAD_UP, 7}, {KeyEvent.KEYCODE_DPAD_DOWN, 1},
                {KeyEvent.KEYCODE_DPAD_LEFT, 5}, {KeyEvent.KEYCODE_DPAD_RIGHT, 3}};
        for (int[] pair : keyAndCell) {
            arrange(4, 1, 2, 3, 0, 5, 6, 7, 8);
            assertTrue(board.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, pair[0])));
            assertEquals(pair[1], numbers()[4]);
        }
        arrange(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 11, 13, 14, 15);
        assertFalse(board.move(1));
        assertFalse(board.move(3));
    }

    @Test
    public void pauseStopsTheTimerAndPreviewShowsThePicture() {
        play(1, 3);
        // Three seconds of play, then ten with the activity paused; the tap after resuming shows
        // the play icon, ten more seconds pass that way, and a second tap after another pause and
        // resume continues play. Reading 00:03 shows neither ten-second stretch was counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        controller.resume();
        game.findViewById(R.id.tabs_bar2_view1).performClick();
        assertEquals(R.drawable.ic_play_arrow_black_24dp,
                shadowOf(((ImageView) game.findViewById(R.id.play_pause_imageview)).getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        controller.pause().resume();
        game.findViewById(R.id.tabs_bar2_view1).performClick();
        assertEquals("00:03", text(R.id.timer_view));

        // The second tab shows the full picture in complete_view; Back hides it without leaving
        // the game.
        game.findViewById(R.id.tabs_bar2_view2).performClick();
        assertTrue(game.findViewById(R.id.complete_view).isShown());
        game.onBackPressed();
        assertFalse(game.findViewById(R.id.complete_view).isShown());
        assertFalse(game.isFinishing());
    }

    @Test
    public void interstitialIsAskedForOnThe101stCountedMove() {
        play(1, 3);
        arrange(4, 1, 2, 3, 0, 5, 6, 7, 8);
        for (int move = 1; move <= 100; move++) {
            // With the blank starting in cell 4, odd moves tap cell 5 and even moves tap cell 4,
            // so every touch slides the same tile back and forth and is counted.
            // InterstitialAd.show logs "interstitial shown", which must appear only on move 101.
            touch(move % 2 == 1 ? 5 : 4, 0);
        }
        assertEquals("100", text(R.id.moves_textview));
        assertFalse(adLogs().toString().contains("interstitial shown"));
        touch(5, 0);
        assertTrue(adLogs().toString().contains("interstitial shown"));
    }

    private Dialog win(int level, int division, int[] nearlySolved, int lastCell) {
        play(level, division);
        arrange(nearlySolved);
        touch(lastCell, 0);
        assertTrue(board.isSolved());
        // Three seconds of looper time pass so the end-of-level dialog is showing when it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void winningStoresTheLevelOpensTheNextAndNextPlaysIt() {
        Dialog dialog = win(1, 3, new int[] {1, 0, 2, 3, 4, 5, 6, 7, 8}, 0);
        List<String> shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown.containsAll(Arrays.asList("1", "Next", "Retry")));
        assertTrue(game.findViewById(R.id.complete_view).isShown());
        // Winning stores level 1 as complete with moves "1" and opens level 2, whose card on the
        // home grid then hides its lock.
        Item first = new DbHandler(app).getAllItem().get(0);
        assertEquals(1, first.isComplete());
        assertEquals("1", first.getMoves());
        assertEquals(1, new DbHandler(app).getAllItem().get(1).isOpen());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = MainActivity.getInstance().findViewById(R.id.recyclerView);
        assertFalse(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_lock).isShown());

        // ok_button is Next: a fresh board with moves back at 0. After a recreate the picture is a
        // bitmap made from a bitmap created from R.drawable.level_2, hence the two shadow lookups.
        dialog.findViewById(R.id.ok_button).performClick();
        assertFalse(board.isSolved());
        assertEquals("0", text(R.id.moves_textview));
        assertTrue(board.isShown());
        game = controller.recreate().get();
        board = game.findViewById(R.id.tile_view);
        assertEquals(R.drawable.level_2, shadowOf(shadowOf(board.getCurrentImage()).getCreatedFromBitmap()).getCreatedFromResId());
    }

    @Test
    public void retryReshufflesTheSameLevel() {
        Dialog dialog = win(1, 3, new int[] {1, 0, 2, 3, 4, 5, 6, 7, 8}, 0);
        dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(board.isSolved());
        assertEquals(9, board.getTiles().length);
        assertTrue(board.isShown());
    }

    @Test
    public void lastLevelOffersThePrizeWhichOpensGift() {
        int[] nearlySolved = new int[49];
        for (int i = 0; i < 49; i++) {
            nearlySolved[i] = i;
        }
        // Level 100 on a 7×7 board: tile 1 in cell 0 and the blank in cell 1, so tapping cell 0
        // solves it.
        nearlySolved[0] = 1;
        nearlySolved[1] = 0;
        Dialog dialog = win(100, 7, nearlySolved, 0);
        assertFalse(dialog.findViewById(R.id.cancel_button).isShown());
        TextView prize = dialog.findViewById(R.id.ok_button);
        assertEquals("Get the Prize", prize.getText().toString());
        prize.performClick();
        assertEquals(Gift.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    @Test
    public void backAfterAMoveAsksToConfirmAndWithoutMovesLeaves() {
        play(1, 3);
        arrange(1, 0, 2, 3, 4, 5, 6, 7, 8);
        touch(4, 0);
        // After a move, Back asks first: cancel keeps the game, confirm finishes it and shows an
        // interstitial; with no moves, Back finishes at once.
        game.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.cancel_button).performClick();
        assertFalse(game.isFinishing());
        game.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        assertTrue(game.isFinishing());
        assertTrue(adLogs().toString().contains("interstitial shown"));

        play(1, 3);
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }

    @Test
    public void recreateKeepsBoardBlankSettingTimeAndLevelPicture() {
        play(2, 3);
        arrange(1, 0, 2, 3, 4, 5, 6, 7, 8);
        // Five seconds pass before the recreate; the new instance must keep the tiles, the blank
        // setting, 00:05 and the level 2 picture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        game = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        board = game.findViewById(R.id.tile_view);
        assertArrayEquals(new int[] {1, 0, 2, 3, 4, 5, 6, 7, 8}, numbers());
        assertEquals(AppConstants.EMPTY_LOCATION_FIRST, board.mBlankLocation);
        assertEquals("00:05", text(R.id.timer_view));
        assertNotNull(board.getCurrentImage());
        assertEquals(R.drawable.level_2, shadowOf(shadowOf(board.getCurrentImage()).getCreatedFromBitmap()).getCreatedFromResId());
    }
}

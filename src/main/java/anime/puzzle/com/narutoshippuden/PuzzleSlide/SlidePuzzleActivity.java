/*
 * Runs one sliding-puzzle level, whose number comes from the POSITION intent extra or saved state
 * and picks the drawable level_N that TileView builds its board from. Touches reach TileView as
 * grab, drag and drop, and D-pad keys as direction moves; after each, checkSolved decides whether
 * onPuzzleSolved runs. Solving fades in the complete image, then the handler shows a result dialog
 * that stores time and moves and either starts the next level, replays this one or opens Gift.
 * mTime carries the elapsed milliseconds across pauses, lifecycle stops and saved state, and the
 * chronometer base is rebuilt from it.
 */
package anime.puzzle.com.narutoshippuden.PuzzleSlide;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import anime.puzzle.com.narutoshippuden.Activity.Gift;
import anime.puzzle.com.narutoshippuden.Activity.MainActivity;
import anime.puzzle.com.narutoshippuden.R;
import anime.puzzle.com.narutoshippuden.utilities.ADMOB_ADS;
import anime.puzzle.com.narutoshippuden.utilities.AppConstants;
import anime.puzzle.com.narutoshippuden.utilities.AppUtils;
import anime.puzzle.com.narutoshippuden.utilities.DbHandler;
import anime.puzzle.com.narutoshippuden.utilities.SettingsPreferences;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class SlidePuzzleActivity extends BaseActivity implements View.OnKeyListener
{
	/**
	 * Only one dialog is kept at a time; each show method dismisses the previous one before
	 * replacing it.
	 */
	private Dialog mCustomDialog = null;
	private Context mContext = null;
	/**
	 * isPaused blocks moves and keeps the clock stopped; isWin is set when the puzzle is solved
	 * and cleared in onActivityResult.
	 */
	private boolean isPaused,isWin;
	/**
	 * Counts only touch drops that TileView accepts; it drives the moves text, the back-press
	 * confirmation and the interstitial shown every hundred moves.
	 */
	private int movesCount;
	private ImageView mCompleteView;
	private TileView mTileView;
	private Chronometer mTimerView;
	private TextView moves_textview;
	private ImageView tabs_bar5_checkbox,preview_imageview,play_pause_imageview;
	private ImageView empty_view;
	/**
	 * Elapsed play time in milliseconds while the clock is stopped; the chronometer base is set to
	 * now minus this value so it resumes where it left off, e.g. 30000 makes it show 00:30.
	 */
	private long mTime;
	private boolean isShowImage = false;
	private SoundPool mSoundPool;
	/**
	 * Level number, taken from the POSITION extra or from saved state, and -1 if the extra is
	 * missing; it selects the drawable named level_N.
	 */
	private int mCurrentPosition;
	/**
	 * Receives message 1, posted when the win animation ends, and replaces the input-blocking
	 * overlay with the result dialog.
	 */
	Handler mHandler  = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mHandler.removeMessages(1);
			empty_view.setVisibility(View.GONE);
			// At position 100 the dialog has a single button that leads to Gift; at any other
			// position it offers Next and Retry.
			if (mCurrentPosition == 100)
			{
				showWinDialog(mTimerView.getText().toString(), String.valueOf(movesCount), "Get the Prize", "Retry", true);
			}
			else
			{
				showWinDialog(mTimerView.getText().toString(), String.valueOf(movesCount), "Next", "Retry", false);
			}
		}
	};

	private InterstitialAd mInterstitialAd;
	private AdView mAdView;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_start_plaay);
		mContext = this;
		// Locks the orientation to the one the activity starts in.
		int mCurrentOrientation = getResources().getConfiguration().orientation;
		if (Configuration.ORIENTATION_LANDSCAPE == mCurrentOrientation)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		mAdView =  findViewById(R.id.adView);
		ADMOB_ADS.Ads_Banner(this,mAdView);
		MobileAds.initialize( this, getString(R.string.app_id));
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.ads_inter));
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		initViews();
		// A fresh start builds a new game; a recreated activity restores tiles, blank position,
		// level and time from what onSaveInstanceState wrote.
		if (savedInstanceState == null)
		{
			startNewgame();
		}
		else
		{
			Parcelable[] array = savedInstanceState.getParcelableArray("tiles");
			Tile[] tiles = null;
			if (array != null)
			{
				// Copies element by element because a Parcelable[] cannot be cast to Tile[]
				// directly; tiles stays null if nothing was saved.
				int length = array.length;
				tiles = new Tile[length];
				for (int i = 0; i < length; i++)
				{
					tiles[i] = (Tile)array[i];
				}
			}
			// Next may have moved past the level that the intent started.
			mCurrentPosition = savedInstanceState.getInt("position", mCurrentPosition);
			mTileView.setPhotoUrl(getResources().getIdentifier("level_" + mCurrentPosition, "drawable", getPackageName()));
			mTileView.newGame(tiles, savedInstanceState.getInt("blank_first"), mTimerView);
			mTime = savedInstanceState.getLong("time", 0);
		}
		mTileView.updateHintStatus();
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Starts the clock from mTime, which is zero for a new game or the restored value
		// otherwise, unless the board is already solved.
		updateTileView();
	}
	
	private void initViews()
	{
		empty_view = findViewById(R.id.empty_view);
		moves_textview = findViewById(R.id.moves_textview);
		preview_imageview = findViewById(R.id.undo_imageview);
		play_pause_imageview = findViewById(R.id.play_pause_imageview);
		mTileView = findViewById(R.id.tile_view);
		mTileView.requestFocus();
		mTileView.setOnKeyListener(this);
		mCompleteView = findViewById(R.id.complete_view);
		mCompleteView.setImageBitmap(mTileView.getCurrentImage());
		mTimerView = findViewById(R.id.timer_view);
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		mCurrentPosition = getIntent().getIntExtra("POSITION",-1);
		// The overlay swallows every touch while it is visible, so the board cannot be played
		// during the win animation.
		empty_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	private void updateMovesText()
	{
		moves_textview.setText(String.valueOf(movesCount));
	}
	
	private void loadNextPhoto()
	{
		mTileView.setVisibility(View.VISIBLE);
		mCompleteView.setVisibility(View.GONE);
		// Advances to the next level drawable and starts that level from scratch.
		mCurrentPosition++;
		startNewgame();
	}
	
	private void updateTileView()
	{
		mTileView.updateInstantPrefs();
		mTimerView.setBase(SystemClock.elapsedRealtime() - mTime);
		if (!mTileView.isSolved())
		{
			mTimerView.start();
		}
	}
	
	private void updatePlayPauseStatus()
	{
		if (isPaused)
		{
			play_pause_imageview.setImageResource(R.drawable.ic_play_arrow_black_24dp);
		}
		else
		{
			play_pause_imageview.setImageResource(R.drawable.ic_pause_black_24dp);
		}
	}
	
	/**
	 * Handles the pause toggle and the preview toggle; any other id is ignored.
	 */
	public void viewClickHandler(View view)
	{
		switch (view.getId())
		{
			case R.id.tabs_bar2_view1:
				isPaused = !isPaused;
				updatePlayPauseStatus();
				// Pausing saves the elapsed time; resuming restarts the clock from that saved
				// time.
				if (isPaused)
				{
					pauseTimer();
				}
				else
				{
					updateTileView();
				}
				break;

			case R.id.tabs_bar2_view2:
				if (SettingsPreferences.getVibration(mContext))
				{
					AppUtils.vibrate(mContext, AppConstants.VIBRATION_DURATION);
				}
				isShowImage = !isShowImage;
				OpenImage();
				break;
				
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only while isWin is set by onPuzzleSolved, and clears it first so a later result
		// does not advance the level again.
		if (isWin)
		{
			isWin = false;
			loadNextPhoto();
			startNewgame();
		}
	}
	
	/**
	 * Resets moves, pause state and time, then loads the drawable for mCurrentPosition and asks
	 * TileView for a new board (null tiles) using the saved empty-location setting.
	 */
	private void startNewgame()
	{
		empty_view.setVisibility(View.GONE);

		movesCount = 0;
		updateMovesText();
		isPaused = false;
		
		updatePlayPauseStatus();
		
		int emptyLocation = SettingsPreferences.getEmptyLocation(mContext);
		mTime = 0;
		mTimerView.setBase(SystemClock.elapsedRealtime() - mTime);
		final String name = "level_" + mCurrentPosition;
		int resID = getResources().getIdentifier(name, "drawable", getPackageName());
		
		mTileView.setPhotoUrl(resID);
		mTileView.newGame(null, emptyLocation, mTimerView);
		mTimerView.start();
	}
	
	/**
	 * Like startNewgame, but keeps the current photo and hands TileView its default tiles, so
	 * Retry replays the same level.
	 */
	private void reloadGame()
	{
		movesCount = 0;
		updateMovesText();
		isPaused = false;
		
		updatePlayPauseStatus();
		
		int emptyLocation = SettingsPreferences.getEmptyLocation(mContext);
		mTime = 0;
		mTimerView.setBase(SystemClock.elapsedRealtime() - mTime);
		mTileView.reloadGame(mTileView.getDefaultTiles(), emptyLocation, mTimerView);
		mTimerView.start();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// A game paused by the button has already recorded its time.
		if (!isPaused)
		{
			pauseTimer();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The clock that onPause stopped runs on, unless the player paused the game.
		if (!isPaused && !mTileView.isSolved())
		{
			updateTileView();
		}
	}
	
	/**
	 * Stores elapsed time only while the board is unsolved; the clock is stopped either way.
	 */
	private void pauseTimer()
	{
		if (!mTileView.isSolved())
		{
			mTime = SystemClock.elapsedRealtime() - mTimerView.getBase();
		}
		mTimerView.stop();
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// Key moves go straight to TileView. Unlike touch drops, they never change movesCount or
		// trigger the interstitial. A paused game takes no moves.
		if (mTileView.isSolved() || isPaused)
		{
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			boolean moved;
			// TileView directions: 0 up, 1 down, 2 left, 3 right
			switch (keyCode)
			{
				case KeyEvent.KEYCODE_DPAD_DOWN:
					moved = mTileView.move(1);
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					moved = mTileView.move(2);
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					moved = mTileView.move(3);
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					moved = mTileView.move(0);
					break;
				default:
					return false;
			}
			if (moved && SettingsPreferences.getVibration(mContext))
			{
				AppUtils.vibrate(mContext, AppConstants.VIBRATION_DURATION);
			}
			if (mTileView.checkSolved())
			{
				onPuzzleSolved();
			}
			// Any D-pad direction key is reported as handled, even if TileView did not move a
			// tile.
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		super.onTouchEvent(event);
		// While paused, touches are consumed and ignored; once the board is solved, they are left
		// unhandled.
		if (isPaused)
		{
			return true;
		}

		if (mTileView.isSolved())
		{
			return false;
		}

		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				mTileView.grabTile(event.getX(), event.getY());
				return true;

			case MotionEvent.ACTION_MOVE:
				mTileView.dragTile(event.getX(), event.getY());
				return true;

			case MotionEvent.ACTION_UP:
				// dropTile reports whether the drop made a move, and only then is the move
				// counted.
				if(mTileView.dropTile(event.getX(), event.getY()))
				{
					// The check runs before the increment, so the ad appears on the drop made
					// while the count is 100, 200 and so on; e.g. a count of 100 shows the ad and
					// then becomes 101.
					if (movesCount % 100 == 0 && movesCount != 0)
					{
						ADMOB_ADS.Ads_Interstitial(this,mInterstitialAd);
					}
					movesCount++;
					mTileView.onMoved(movesCount);
					updateMovesText();
					if (SettingsPreferences.getVibration(mContext))
					{
						AppUtils.vibrate(mContext, AppConstants.VIBRATION_DURATION);
					}
				}
				// Solving is checked after every release, including drops that made no move.
				if (mTileView.checkSolved())
				{
					onPuzzleSolved();
				}
				return true;

			default: 
				return false;
		}
	}
		
	@SuppressLint("RestrictedApi")
    private void onPuzzleSolved()
	{
		// isWin lets onActivityResult move on, and the overlay blocks input until the dialog
		// appears.
		isWin = true;
		mCompleteView.setImageBitmap(mTileView.getCurrentImage());
		mCompleteView.setVisibility(View.VISIBLE);
		empty_view.setVisibility(View.VISIBLE);
		empty_view.bringToFront();
		Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		// When the fade ends, the listener hides the board and posts message 1 after
		// WIN_DIALOG_DURATION.
		mAnimation.setAnimationListener(mCompleteAnimListener);
		mCompleteView.startAnimation(mAnimation);
		mTimerView.stop();
	}
	
	@SuppressLint("RestrictedApi")
    private void OpenImage()
	{
		// On, it shows the full image over the board; off, it hides the image as INVISIBLE, which
		// keeps its layout space.
		if (isShowImage)
		{
			preview_imageview.setImageResource(R.drawable.ic_check_box_black_24dp);
			mCompleteView.setImageBitmap(mTileView.getCurrentImage());
			mCompleteView.setVisibility(View.VISIBLE);
		}
		else
		{
			preview_imageview.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
			mCompleteView.setVisibility(View.INVISIBLE);
		}
	}
	
	private Animation.AnimationListener mCompleteAnimListener = new Animation.AnimationListener()
	{
		@Override
		public void onAnimationStart(Animation animation){
		}
		
		@Override
		public void onAnimationEnd(Animation animation)
		{
			mTileView.setVisibility(View.GONE);
			mHandler.sendEmptyMessageDelayed(1, AppConstants.WIN_DIALOG_DURATION);
		}
		
		@Override
		public void onAnimationRepeat(Animation animation)
		{
		}
	};
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putParcelableArray("tiles", mTileView.getTiles());
		// These keys must match the ones onCreate reads back.
		outState.putInt("blank_first", mTileView.mBlankLocation);
		outState.putLong("time", mTime);
		outState.putInt("position", mCurrentPosition);
	}

	@Override
	public void onBackPressed()
	{
		// Back first closes an open preview; after that it asks for confirmation only if a touch
		// move was made, since key moves leave movesCount at zero.
		if (isShowImage)
		{
			isShowImage = !isShowImage;
			OpenImage();
			return;
		}
		if (movesCount > 0)
		{
			showGameInProgressDialog();
		}
		else
		{
			super.onBackPressed();
		}
	}
	
	private void showGameInProgressDialog()
	{
		LayoutInflater  inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = inflater.inflate(R.layout.confirmation_dialog_leave,null);
		Button ok_button = headerView.findViewById(R.id.ok_button);
		Button cancel_button = headerView.findViewById(R.id.cancel_button);
		if (mCustomDialog != null)
		{
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
		mCustomDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
		mCustomDialog.setContentView(headerView);
		mCustomDialog.setCanceledOnTouchOutside(false);
		ok_button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Leaving shows an interstitial, then finishes the activity.
				ADMOB_ADS.Ads_Interstitial(SlidePuzzleActivity.this,mInterstitialAd);
				SlidePuzzleActivity.this.finish();
				mCustomDialog.dismiss();
			}
		});
		cancel_button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mCustomDialog.dismiss();
			}
		});
			
		mCustomDialog.show();
	}

	private void showWinDialog(final String time, String moves, String okText, String cancelText, final boolean singleButtonEnabled)
	{
		// The level's time and moves are stored through DbHandler, and MainActivity's UpdateItem
		// is called, before any button is pressed.
		new DbHandler(this).UpdateItem(mCurrentPosition, time, moves);
		ADMOB_ADS.Ads_Interstitial(this,mInterstitialAd);
		MainActivity.getInstance().UpdateItem();
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = inflater.inflate(R.layout.confirmation_dialog_view, null);
		TextView txtlevel = headerView.findViewById(R.id.txtlevel);
		TextView txttime= headerView.findViewById(R.id.txttime);
		TextView txtmove= headerView.findViewById(R.id.txtmove);
		Button ok_button = headerView.findViewById(R.id.ok_button);
		Button cancel_button = headerView.findViewById(R.id.cancel_button);
		
		if (mCustomDialog != null)
		{
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
		mCustomDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
		mCustomDialog.setContentView(headerView);
		// Neither back nor an outside touch closes it, so the player must pick a button.
		mCustomDialog.setCancelable(false);
		mCustomDialog.setCanceledOnTouchOutside(false);
		txtlevel.setText(String.valueOf(mCurrentPosition));
		txttime.setText(time);
		txtmove.setText(moves);
		if(singleButtonEnabled){
			ok_button.setText(okText);
			cancel_button.setVisibility(View.GONE);
		}
		else{
			ok_button.setText(okText);
			cancel_button.setText(cancelText);
		}
		ok_button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AppUtils.stopSound();
				mCustomDialog.dismiss();
				// The single-button case leaves for Gift; otherwise Next advances one level.
				if(singleButtonEnabled){
					Intent intent = new Intent(SlidePuzzleActivity.this, Gift.class);
					startActivity(intent);
					SlidePuzzleActivity.this.finish();
				}
				else
				{
					loadNextPhoto();
				}
			}
		});

		cancel_button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Retry shows the board again and restarts the same level.
				mTileView.setVisibility(View.VISIBLE);
				mCompleteView.setVisibility(View.GONE);
				reloadGame();
				mCustomDialog.dismiss();
			}
		});

		mCustomDialog.show();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {

		if (mCustomDialog != null)
		{
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
		mSoundPool.release();
		moves_textview = null;
		mCompleteView = null;
		tabs_bar5_checkbox = null;
		preview_imageview = null;
		play_pause_imageview = null;
		empty_view = null;
		// Removing message 1 keeps a pending win dialog from being shown on a destroyed activity.
		if (mHandler != null) {
			mHandler.removeMessages(1);
			mHandler = null;
		}
		super.onDestroy();
	}
}

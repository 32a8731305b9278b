package anime.puzzle.com.narutoshippuden.PuzzleSlide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Chronometer;

import anime.puzzle.com.narutoshippuden.utilities.AppConstants;

import java.util.Random;

/**
 * Square D x D board of the level picture. Cell i holds mTiles[i]; a tile's mNumber is its cell in
 * the solved board, and the blank is the tile numbered after mBlankLocation (first or last cell).
 * Touches come from the activity in window coordinates.
 */
public class TileView extends View
{
	int mBlankLocation = AppConstants.EMPTY_LOCATION_FIRST;
	private int mDivision;
	private Tile[] mTiles;
	private Tile[] mDefaultTiles;
	private int mBlankIndex;
	private int mPhotoResId;
	private Bitmap mBitmap;
	private boolean mSolved;
	private boolean mHintOn;
	private final Random mRandom = new Random();
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint mLinePaint = new Paint();
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mTouchSlop;
	// The tile held by the finger, or -1, where it was grabbed and how far it has been pulled.
	private int mGrabbedIndex = -1;
	private float mGrabX, mGrabY, mOffset;
	private boolean mDragged;

	public TileView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setFocusable(true);
		setFocusableInTouchMode(true);
		mLinePaint.setColor(Color.WHITE);
		mLinePaint.setStrokeWidth(2);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setShadowLayer(3, 0, 0, Color.BLACK);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		loadPhoto();
	}

	public void setPhotoUrl(int resId)
	{
		mPhotoResId = resId;
		loadPhoto();
	}

	// Decodes the picture at the board's size once the view has one.
	private void loadPhoto()
	{
		if (getWidth() == 0 || mPhotoResId == 0)
		{
			return;
		}
		Bitmap photo = BitmapFactory.decodeResource(getResources(), mPhotoResId);
		if (photo != null)
		{
			mBitmap = Bitmap.createScaledBitmap(photo, getWidth(), getHeight(), true);
		}
		invalidate();
	}

	public Bitmap getCurrentImage()
	{
		return mBitmap;
	}

	public void newGame(Tile[] tiles, int blankLocation, Chronometer timer)
	{
		mDivision = tiles == null ? AppConstants.PUZZLE_DIVISION : (int)Math.round(Math.sqrt(tiles.length));
		Tile[] solved = new Tile[mDivision * mDivision];
		for (int i = 0; i < solved.length; i++)
		{
			solved[i] = new Tile(i, Color.HSVToColor(new float[] {360f * i / solved.length, 0.4f, 1f}));
		}
		startGame(solved, tiles, blankLocation);
	}

	public void reloadGame(Tile[] defaultTiles, int blankLocation, Chronometer timer)
	{
		startGame(defaultTiles, null, blankLocation);
	}

	private void startGame(Tile[] solved, Tile[] tiles, int blankLocation)
	{
		mDefaultTiles = solved;
		mBlankLocation = blankLocation;
		mTiles = (tiles != null ? tiles : solved).clone();
		int blankNumber = blankLocation == AppConstants.EMPTY_LOCATION_LAST ? mTiles.length - 1 : 0;
		for (int i = 0; i < mTiles.length; i++)
		{
			if (mTiles[i].mNumber == blankNumber)
			{
				mBlankIndex = i;
			}
		}
		if (tiles == null)
		{
			shuffle();
		}
		mGrabbedIndex = -1;
		checkSolved();
		invalidate();
	}

	// Random legal moves of the blank, never straight back, until the board is no longer solved.
	private void shuffle()
	{
		int previous = -1;
		do
		{
			for (int i = 0; i < mTiles.length * 20; i++)
			{
				int from;
				do
				{
					from = neighbour(mRandom.nextInt(4));
				}
				while (from < 0 || from == previous);
				previous = mBlankIndex;
				swapWithBlank(from);
			}
		}
		while (isArrangementSolved());
	}

	public Tile[] getTiles()
	{
		return mTiles;
	}

	public Tile[] getDefaultTiles()
	{
		return mDefaultTiles;
	}

	/**
	 * The cell of the tile that moves into the blank in this direction (0 up, 1 down, 2 left,
	 * 3 right), or -1 when there is none.
	 */
	private int neighbour(int direction)
	{
		int row = mBlankIndex / mDivision;
		int col = mBlankIndex % mDivision;
		switch (direction)
		{
			case 0:
				return row + 1 < mDivision ? mBlankIndex + mDivision : -1;
			case 1:
				return row > 0 ? mBlankIndex - mDivision : -1;
			case 2:
				return col + 1 < mDivision ? mBlankIndex + 1 : -1;
			case 3:
				return col > 0 ? mBlankIndex - 1 : -1;
			default:
				return -1;
		}
	}

	private void swapWithBlank(int index)
	{
		Tile tile = mTiles[index];
		mTiles[index] = mTiles[mBlankIndex];
		mTiles[mBlankIndex] = tile;
		mBlankIndex = index;
	}

	public boolean move(int direction)
	{
		int from = neighbour(direction);
		if (from < 0)
		{
			return false;
		}
		swapWithBlank(from);
		invalidate();
		return true;
	}

	private float cellSize()
	{
		return getWidth() / (float)mDivision;
	}

	public void grabTile(float x, float y)
	{
		mGrabbedIndex = -1;
		int[] location = new int[2];
		getLocationInWindow(location);
		float localX = x - location[0];
		float localY = y - location[1];
		if (localX < 0 || localY < 0 || localX >= getWidth() || localY >= getHeight())
		{
			return;
		}
		int index = (int)(localY / cellSize()) * mDivision + (int)(localX / cellSize());
		int rowDistance = Math.abs(index / mDivision - mBlankIndex / mDivision);
		int colDistance = Math.abs(index % mDivision - mBlankIndex % mDivision);
		if (rowDistance + colDistance == 1)
		{
			mGrabbedIndex = index;
			mGrabX = x;
			mGrabY = y;
			mOffset = 0;
			mDragged = false;
		}
	}

	// Moves the held tile along the line to the blank, by no more than one cell.
	public void dragTile(float x, float y)
	{
		if (mGrabbedIndex < 0)
		{
			return;
		}
		if (Math.abs(x - mGrabX) > mTouchSlop || Math.abs(y - mGrabY) > mTouchSlop)
		{
			mDragged = true;
		}
		int dx = mBlankIndex % mDivision - mGrabbedIndex % mDivision;
		int dy = mBlankIndex / mDivision - mGrabbedIndex / mDivision;
		mOffset = Math.max(0, Math.min(cellSize(), (x - mGrabX) * dx + (y - mGrabY) * dy));
		invalidate();
	}

	/**
	 * Moves the held tile into the blank when it went at least half way, or was tapped without
	 * dragging; otherwise it goes back. Returns whether it moved.
	 */
	public boolean dropTile(float x, float y)
	{
		if (mGrabbedIndex < 0)
		{
			return false;
		}
		dragTile(x, y);
		boolean moved = !mDragged || mOffset >= cellSize() / 2;
		if (moved)
		{
			swapWithBlank(mGrabbedIndex);
		}
		mGrabbedIndex = -1;
		invalidate();
		return moved;
	}

	// Tells accessibility services how many moves have been counted.
	public void onMoved(int moves)
	{
		setContentDescription("Moves: " + moves);
	}

	private boolean isArrangementSolved()
	{
		for (int i = 0; i < mTiles.length; i++)
		{
			if (mTiles[i].mNumber != i)
			{
				return false;
			}
		}
		return true;
	}

	public boolean checkSolved()
	{
		mSolved = isArrangementSolved();
		return mSolved;
	}

	public boolean isSolved()
	{
		return mSolved;
	}

	public void updateHintStatus()
	{
		mHintOn = AppConstants.IsHintOn;
		invalidate();
	}

	public void updateInstantPrefs()
	{
		updateHintStatus();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		float cell = cellSize();
		mTextPaint.setTextSize(cell / 3);
		for (int i = 0; i < mTiles.length; i++)
		{
			if (i == mBlankIndex)
			{
				continue;
			}
			Tile tile = mTiles[i];
			float left = i % mDivision * cell;
			float top = i / mDivision * cell;
			if (i == mGrabbedIndex)
			{
				left += (mBlankIndex % mDivision - i % mDivision) * mOffset;
				top += (mBlankIndex / mDivision - i / mDivision) * mOffset;
			}
			if (mBitmap != null)
			{
				int srcLeft = Math.round(tile.mNumber % mDivision * cell);
				int srcTop = Math.round(tile.mNumber / mDivision * cell);
				Rect src = new Rect(srcLeft, srcTop, Math.round(srcLeft + cell), Math.round(srcTop + cell));
				canvas.drawBitmap(mBitmap, src, new RectF(left, top, left + cell, top + cell), mPaint);
			}
			if (mHintOn)
			{
				mTextPaint.setColor(tile.mColor);
				canvas.drawText(String.valueOf(tile.mNumber + 1), left + cell / 2, top + cell / 2 + cell / 8, mTextPaint);
			}
		}
		for (int k = 1; k < mDivision; k++)
		{
			canvas.drawLine(k * cell, 0, k * cell, getHeight(), mLinePaint);
			canvas.drawLine(0, k * cell, getWidth(), k * cell, mLinePaint);
		}
	}
}

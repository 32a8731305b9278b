/*
 * A tile with a number and a colour that the activity puts into a Bundle as a Parcelable when
 * saving a game and reads back when restoring it.
 */
package anime.puzzle.com.narutoshippuden.PuzzleSlide;

import android.os.Parcel;
import android.os.Parcelable;

public class Tile implements Parcelable
{
	public int mColor;
	public int mNumber;

	public Tile(int number, int color)
	{
		mNumber = number;
		mColor = color;
	}
	
	/**
	 * Reads the fields in the order writeToParcel wrote them, colour then number; changing one
	 * order without the other swaps the two values.
	 */
	private Tile(Parcel in)
	{
		mColor	= in.readInt();
		mNumber = in.readInt();
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeInt(mColor);
		out.writeInt(mNumber);
	}
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
	{
		@Override
		public Tile createFromParcel(Parcel in)
		{
			return new Tile(in);
		}

		@Override
		public Tile[] newArray(int size)
		{
			return new Tile[size];
		}
	};
}

/*
 * Holds one level's record as plain values: level and division numbers, time and moves as strings,
 * and three int flags, all set once by the constructor and only read afterwards.
 */
package anime.puzzle.com.narutoshippuden.Model;

public class Item {
    private int Level;
    private int Division;
    private String Time;
    private String Moves;
    private int IsOpen;
    private int IsComplete;
    private int IsHint;
    public Item(int mlevel,int mdiv,String mTime, String mMoves, int mIsOpen, int mIsComplete,int mIsHint){
        Level = mlevel;
        Division = mdiv;
        Time = mTime;
        Moves = mMoves;
        IsOpen = mIsOpen;
        IsComplete = mIsComplete;
        IsHint = mIsHint;
    }

    public int getLevel() {
        return Level;
    }

    public int getDivision() {
        return Division;
    }

    public String getTime() {
        return Time;
    }

    public String getMoves() {
        return Moves;
    }

    /**
     * The is* getters return the stored int as it is, not a boolean, so callers must compare the
     * value themselves.
     */
    public int isOpen() {
        return IsOpen;
    }

    public int isComplete() {
        return IsComplete;
    }
    public int isHint() {
        return IsHint;
    }
}

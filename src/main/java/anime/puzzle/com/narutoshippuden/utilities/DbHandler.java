/*
 * Gives the app a prebuilt SQLite database that ships in the assets. createDataBase copies the
 * file into the app's database folder when no openable copy exists there. The other methods then
 * read level rows into Item objects, mark a level finished and open the next one, and keep one key
 * in the Users table. onCreate and onUpgrade are empty, so the Item and Users tables exist only
 * after createDataBase has copied the file.
 */
package anime.puzzle.com.narutoshippuden.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;
import android.util.Log;

import anime.puzzle.com.narutoshippuden.Model.Item;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;

public class DbHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "puzzle2.db";
    private static final int DATABASE_VERSION = 1;
    private SQLiteDatabase myDataBase;
    /**
     * checkDataBase, copyDataBase and openDataBase all build the file path from this folder and
     * DATABASE_NAME, so it is taken from the context's path for the file the helper opens.
     */
    private String DATABASE_LOCATION;
    private Context mcontext;
    public DbHandler(@Nullable Context context) {
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
        this.mcontext=context;
        // getParent drops the file name, and the trailing slash lets the other methods append
        // DATABASE_NAME directly.
        DATABASE_LOCATION =context.getDatabasePath(DATABASE_NAME).getParent()+"/";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    public void createDataBase() throws IOException {
        boolean dbExist =checkDataBase();
        if(!dbExist){
            // Opening the helper's database first creates the database folder and an empty file
            // there, so FileOutputStream has a folder to write into; the copy then overwrites that
            // file.
            this.getReadableDatabase();
            try {
            copyDataBase();
            } catch (IOException e){

            }

        }
        // Closing the helper's handle makes later getReadableDatabase or getWritableDatabase calls
        // reopen the file from disk, which is the copied one.
        close();
    }
    /**
     * Returns true only if the file at the path opens read-write; a missing or unreadable file
     * throws SQLiteException, which leaves checkDB null and the result false. A successful handle
     * is closed at once.
     */
    public boolean checkDataBase(){
            SQLiteDatabase checkDB =null;
            try {
                String mPath =DATABASE_LOCATION+DATABASE_NAME;
                checkDB=SQLiteDatabase.openDatabase(mPath,null,SQLiteDatabase.OPEN_READWRITE);
            }catch (SQLiteException e){}
            if(checkDB!=null){

                checkDB.close();
            }
            return checkDB !=null;
    }

    // Copies the bundled database from assets into the app's database folder
    private void copyDataBase() throws IOException{
        InputStream mInput =mcontext.getAssets().open(DATABASE_NAME);
        String outFileName =DATABASE_LOCATION+DATABASE_NAME;
        OutputStream mOutput =new FileOutputStream(outFileName);
        byte[]mBuffer =new byte[1024];
        int mlength;
        // The copy runs in 1024-byte chunks until read returns no more bytes; for example, a
        // 2500-byte asset is written as 1024, 1024 and 452 bytes.
        while ((mlength=mInput.read(mBuffer))>0){
            mOutput.write(mBuffer,0,mlength);
        }
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }
    /**
     * Stores a read-only handle in myDataBase. The query methods below open their own handles
     * through getWritableDatabase and getReadableDatabase and do not use this field.
     */
    public void openDataBase() throws SQLException {
        String mPath =DATABASE_LOCATION+DATABASE_NAME;
        myDataBase=SQLiteDatabase.openDatabase(mPath,null,SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * Reads every row of Item in cursor order. Columns are taken by position 0 to 6 into the Item
     * constructor, so the table's column order has to match the constructor's parameters. If the
     * query throws SQLiteException, the list is returned at once, empty or holding the rows read
     * so far.
     */
    public ArrayList<Item> getAllItem(){
        Log.e("ee","Is Data Base");
        SQLiteDatabase db1 = this.getWritableDatabase();
        ArrayList<Item>list =new ArrayList<>();
        try{
            Cursor cursor =db1.rawQuery("select *from Item",null);
            if(cursor!=null)try{
                Log.e("ee","Is zzzzzzzzzzzz");
                if(cursor.moveToFirst()){
                    while (!cursor.isAfterLast()){
                        Item item =new Item(cursor.getInt(0),cursor.getInt(1),cursor.getString(2),cursor.getString(3),cursor.getInt(4),cursor.getInt(5),cursor.getInt(6));
                        list.add(item);
                        Log.e("zzz","rrrrrrrrr");
                        cursor.moveToNext();
                    }
                }
            }finally {
                cursor.close();
            }
        }catch (SQLiteException s){
            return list;
        }

        db1.close();
        return list;

    }
    /**
     * Works like getAllItem but keeps only rows with IsComplete=1, which are the levels that
     * UpdateItem has marked.
     */
    public ArrayList<Item> getCompleteItem(){
        Log.e("ee","Is Data Base");
        SQLiteDatabase db1 = this.getWritableDatabase();
        ArrayList<Item>list =new ArrayList<>();
        try{
            Cursor cursor =db1.rawQuery("select *from Item where IsComplete=1",null);
            if(cursor!=null)try{
                Log.e("ee","Is zzzzzzzzzzzz");
                if(cursor.moveToFirst()){
                    while (!cursor.isAfterLast()){
                        Item item =new Item(cursor.getInt(0),cursor.getInt(1),cursor.getString(2),cursor.getString(3),cursor.getInt(4),cursor.getInt(5),cursor.getInt(6));
                        list.add(item);
                        Log.e("zzz","rrrrrrrrr");
                        cursor.moveToNext();
                    }
                }
            }finally {
                cursor.close();
            }
        }catch (SQLiteException s){
            return list;
        }

        db1.close();
        return list;

    }
    // Marks the level complete and unlocks the next one
    public void UpdateItem(int level,String Time,String Move){
        SQLiteDatabase db =this.getWritableDatabase();
        ContentValues values =new ContentValues();
        values.put("IsComplete",1);
        values.put("Time",Time);
        values.put("Move",Move);
        // Both updates match on Level. For example, finishing level 3 sets IsComplete, Time and
        // Move on the Level=3 row and ISOPEN=1 on the Level=4 row. If no row has level+1, the
        // second update changes nothing.
        db.update("Item",values,"Level=?",new String[]{String.valueOf(level)});
        ContentValues values3 =new ContentValues();
        values3.put("ISOPEN",1);
        db.update("Item",values3,"Level=?",new String[]{String.valueOf(level+1)});

    }

    /**
     * Inserts only while Users is empty, so repeated calls store one key at most and ignore later
     * keys.
     */
    public void addUsers(String key){
        int count=getUsersCount();
        if (count==0){
            SQLiteDatabase db =this.getWritableDatabase();
            ContentValues values =new ContentValues();
            values.put("key",key);
            db.insert("Users",null,values);
        }
    }
    public int getUsersCount(){
        SQLiteDatabase sd =this.getReadableDatabase();
        int count;
        // Counts the rows by fetching the whole table and reading the cursor's row count.
        Cursor cursor=sd.rawQuery("select *from Users",null);
        count=cursor.getCount();
        cursor.close();
        return count;
    }
    /**
     * Walks every Users row and keeps the key from the last one. It returns null when the table is
     * empty.
     */
    public String getUserKey(){
        SQLiteDatabase sd =this.getReadableDatabase();
        String key=null;
        Cursor cursor=sd.rawQuery("select *from Users",null);
        if(cursor.moveToFirst()){
            do {
                key =cursor.getString(cursor.getColumnIndex("key"));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return key;
    }
}

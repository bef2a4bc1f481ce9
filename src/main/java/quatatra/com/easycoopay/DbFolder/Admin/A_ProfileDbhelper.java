/*
 * Keeps profile rows in profile_tb inside its own "accountinfsdov" database file and reads back
 * the rows of one user as ProfileInfo objects. The constructor opens the file for writing and runs
 * the CREATE TABLE IF NOT EXISTS statement, so the table exists before getprofilelist queries it.
 * onCreate and onUpgrade do nothing, so tablequery is the only place the schema is defined.
 */
package quatatra.com.easycoopay.DbFolder.Admin;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import quatatra.com.easycoopay.Class.ProfileInfo;

import java.util.ArrayList;

public class A_ProfileDbhelper extends SQLiteOpenHelper {

    static int  version = 1;
    /**
     * Every column is TEXT, balance included. Because of IF NOT EXISTS, editing this string does
     * not change a table that already exists on the device.
     */
    String tablequery = "CREATE TABLE if not exists `profile_tb` (`ID` TEXT, `userid` TEXT, `fullname` TEXT, `adress` TEXT , `phone` TEXT , `dob` TEXT, `fathername` TEXT , `accnum` TEXT,`image` TEXT,`balance` TEXT)";

    public A_ProfileDbhelper(@Nullable Context context) {
        // name is static, so it is set when the class loads and is ready before this super call,
        // though it is declared at the bottom.
        super(context, name, null, version);
        getWritableDatabase().execSQL(tablequery);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

  /**
   * Filters on userid. A null argument becomes the text "null" through String.valueOf.
   * No match gives an empty list, and ID and userid are not copied.
   */
  public ArrayList<ProfileInfo> getprofilelist(String userid)
   {
        ArrayList<ProfileInfo> profileInfoArrayList= new ArrayList<>();
        String sql = "select * from profile_tb where userid=?";
       SQLiteDatabase myDatabse = getReadableDatabase();
       // The ? placeholder binds userid as a value, so its text is compared as is and not parsed
       // as SQL.
       Cursor cursor = myDatabse.rawQuery(sql , new String[]{String.valueOf(userid)}) ;
       while (cursor.moveToNext())
       {
           ProfileInfo profileInfo = new ProfileInfo();
           // getColumnIndex returns -1 for a name the table lacks, and getString(-1) then throws,
           // so these names must match tablequery exactly.
           profileInfo.setName(cursor.getString(cursor.getColumnIndex("fullname")));
           profileInfo.setAdress(cursor.getString(cursor.getColumnIndex("adress")));
           profileInfo.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
           profileInfo.setDob(cursor.getString(cursor.getColumnIndex("dob")));
           profileInfo.setFathername(cursor.getString(cursor.getColumnIndex("fathername")));
           profileInfo.setBalance(cursor.getString(cursor.getColumnIndex("balance")));
           profileInfo.setImage(cursor.getString(cursor.getColumnIndex("image")));
           profileInfo.setAccnum(cursor.getString(cursor.getColumnIndex("accnum")));
           profileInfoArrayList.add(profileInfo);
       }
        cursor.close();
    return profileInfoArrayList;
   }

   static String name= "accountinfsdov";
}

/*
 * Reads collection entries for one user from a_collection_entry in the shared "accountinfo"
 * database file. The constructor's CREATE TABLE IF NOT EXISTS adds this table to the file even
 * when another helper created the file first, because onCreate, empty here, runs only once per
 * file.
 */
package quatatra.com.easycoopay.DbFolder.Admin;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import quatatra.com.easycoopay.Adapter.Admin.Class.PojoOfJsonArray;

import java.util.ArrayList;

public class A_CollectionEntryDbhelper extends SQLiteOpenHelper {
    static String name="accountinfo";
    static int version=1;
    String tablequery="CREATE TABLE if not exists `a_collection_entry` (`userid` TEXT,`Type` TEXT,`acnum` TEXT, `name` TEXT, `amount` TEXT, `date` TEXT   )";


    public A_CollectionEntryDbhelper(@Nullable Context context) {
        super(context, name, null, version);
        SQLiteDatabase db=this.getWritableDatabase();
        db.execSQL(tablequery);
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }


    /**
     * Returns each of the user's entries with date, account, type, name and amount copied as
     * stored text. Amounts are not parsed and rows are not sorted, so any date order must come
     * from the caller.
     */
    public ArrayList<PojoOfJsonArray> getcollectionentry(String userid)
    {
        String query="select * from a_collection_entry where userid=?";
        ArrayList<PojoOfJsonArray> alist=new ArrayList<>();
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor=db.rawQuery(query,new String[]{String.valueOf(userid)});
        while (cursor.moveToNext())
        {
            PojoOfJsonArray requestinfo=new PojoOfJsonArray();

            requestinfo.setDate(cursor.getString(cursor.getColumnIndex("date")));
            requestinfo.setAcnum(cursor.getString(cursor.getColumnIndex("acnum")));
            requestinfo.setType(cursor.getString(cursor.getColumnIndex("Type")));
            requestinfo.setName(cursor.getString(cursor.getColumnIndex("name")));
            requestinfo.setAmount(cursor.getString(cursor.getColumnIndex("amount")));
            alist.add(requestinfo);
        }
        cursor.close();
        return alist;
    }



}

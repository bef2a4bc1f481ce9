/*
 * Opens the branchinfo SQLite database and makes sure that the neabranch_tb table, with a code and
 * a name per branch, exists as soon as the helper is built. getbranchlist reads every row back as
 * a NeaBranchInfo.
 */
package quatatra.com.easycoopay.Utility_Payment.Electricity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import java.util.ArrayList;

public class Neabranch_dbhelper extends SQLiteOpenHelper {
    static String name = "branchinfo";
    static int version = 1;

    public Neabranch_dbhelper(@Nullable Context context) {
        super(context, name, null, version);
        // tablequery is already set here, because instance field initializers run right after
        // super(...) returns. "if not exists" makes the statement do nothing when the table is
        // already there, so each construction can run it.
        getWritableDatabase().execSQL(tablequery);
    }

String tablequery="CREATE TABLE if not exists `neabranch_tb` ( `code` TEXT, `name` TEXT )";
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public ArrayList<NeaBranchInfo> getbranchlist(){
        ArrayList<NeaBranchInfo> neaBranchInfo_list = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        String query = "select * from neabranch_tb";
        // With no ORDER BY, rows come back in whatever order SQLite returns them. An empty table
        // gives an empty list.
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        while (cursor.moveToNext()) {
            NeaBranchInfo neaBranchInfo=new NeaBranchInfo();
            neaBranchInfo.setBranchname(cursor.getString(cursor.getColumnIndex("name")));
            neaBranchInfo.setBranchcode(cursor.getString(cursor.getColumnIndex("code")));
            neaBranchInfo_list.add(neaBranchInfo);
        }
        cursor.close();
        return neaBranchInfo_list;
    }


}

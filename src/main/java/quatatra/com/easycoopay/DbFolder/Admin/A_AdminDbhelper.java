/*
 * Reads a cached member list from adminlist_tb. Its database file name is the same one
 * AdminCustomerListDbhelper uses, so the two helpers share a file. Each creates its own table in
 * its constructor rather than in onCreate, which runs only when the file is first made, so both
 * tables exist whichever helper opened the file first.
 */
package quatatra.com.easycoopay.DbFolder.Admin;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import quatatra.com.easycoopay.Class.CustomerListInfo;

import java.util.ArrayList;

public class A_AdminDbhelper extends SQLiteOpenHelper {
    static String name="accountivnfov";
    static int version=1;
    String tablequery="CREATE TABLE if not exists `adminlist_tb` ( `acnum` TEXT, `name` TEXT,`memid` TEXT,`image` TEXT,`AccountType` TEXT)";


    public A_AdminDbhelper(@Nullable Context context) {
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
     * Maps every row in the order SQLite yields. memid goes into the deposit id field and the
     * AccountType column into the balance field, and image is not read. An empty table gives an
     * empty list.
     */
    public ArrayList<CustomerListInfo> getmemberlist()
    {
        ArrayList<CustomerListInfo> alist = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from adminlist_tb", null);
        while (cursor.moveToNext())
        {
            CustomerListInfo listDeposit = new CustomerListInfo();
            listDeposit.setAcnum(cursor.getString(cursor.getColumnIndex("acnum")));
            listDeposit.setDepositid(cursor.getString(cursor.getColumnIndex("memid")));
            listDeposit.setFullname(cursor.getString(cursor.getColumnIndex("name")));
            listDeposit.setBalance(cursor.getString(cursor.getColumnIndex("AccountType")));
            alist.add(listDeposit);
        }
        cursor.close();
        return alist;
    }


    /**
     * Gives the row count of adminlist_tb by loading all rows into a cursor.
     */
    public int getProfilesCount() {

        String  countQuery = "select * from adminlist_tb";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(countQuery, null);

        int  cnt = cursor.getCount();

        cursor.close();

        return cnt;
    }



}

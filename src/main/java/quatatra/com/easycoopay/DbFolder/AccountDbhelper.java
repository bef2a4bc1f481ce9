/*
 * Reads locally cached account rows from one SQLite table in a database file of its own. The
 * constructor opens the file writable and runs CREATE TABLE IF NOT EXISTS, so the table exists
 * before any query runs; the onCreate and onUpgrade callbacks do nothing. Each query method opens
 * a readable handle, fills a list or a single value from a Cursor, and closes the cursor before
 * returning. Rows carry an lsdtype that groups accounts, such as the 'DEPOSIT' value one method
 * filters on.
 */
package quatatra.com.easycoopay.DbFolder;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import quatatra.com.easycoopay.Class.AccountInfo;

import java.util.ArrayList;
import java.util.List;

public class AccountDbhelper extends SQLiteOpenHelper {
    static String name="accounertinfo";
    /**
     * The version stays at 1 and onUpgrade is empty, so a changed schema string is not applied to
     * a file that already holds this table, because IF NOT EXISTS skips it.
     */
    static int version=1;
    String tablequery="CREATE TABLE if not exists `accountinfo_tb` (`lsdtype` TEXT,`accnum` TEXT, `type` TEXT, `avbal` TEXT, `acbal` TEXT, `status` TEXT)";

    public AccountDbhelper(@Nullable Context context) {
        super(context, name, null, version);
        // Table creation runs here rather than in onCreate, so it runs on every construction; IF
        // NOT EXISTS makes the repeats harmless.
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
     * Returns every row whose accnum equals the argument and maps all columns except lsdtype; an
     * unknown number gives an empty list.
     */
    public ArrayList<AccountInfo> getlist(String accnum)
    {
        String query="select * from accountinfo_tb where accnum=?";
        ArrayList<AccountInfo> alist=new ArrayList<>();
        SQLiteDatabase db=this.getReadableDatabase();
        // String.valueOf turns a null argument into the text "null", so null matches only rows
        // storing that text, never SQL NULL.
        Cursor cursor=db.rawQuery(query,new String[]{String.valueOf(accnum)});
        while (cursor.moveToNext())
        {
         AccountInfo accountInfo=new AccountInfo();
         accountInfo.setAccnum(cursor.getString(cursor.getColumnIndex("accnum")));
         accountInfo.setType(cursor.getString(cursor.getColumnIndex("type")));
         accountInfo.setAvbal(cursor.getString(cursor.getColumnIndex("avbal")));
         accountInfo.setAcbal(cursor.getString(cursor.getColumnIndex("acbal")));
         accountInfo.setStatus(cursor.getString(cursor.getColumnIndex("status")));
         alist.add(accountInfo);
        }
        cursor.close();
        return alist;
    }


    /**
     * Lists the account numbers in one lsdtype group, sorted as text rather than as numbers, so
     * "10" comes before "9".
     */
    public List<String> getaccountof(String type) {
        String query="select accnum from accountinfo_tb where lsdtype=? order by accnum asc";
        ArrayList<String> alist=new ArrayList<String>();
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor=db.rawQuery(query,new String[]{String.valueOf(type)});
        while (cursor.moveToNext())
        {
            String accountInfo=cursor.getString(cursor.getColumnIndex("accnum"));
            alist.add(accountInfo);
        }
        cursor.close();
        return alist;
    }

    /**
     * Uses the same filter and ordering as getaccountof, so the result is that list's first
     * element; with "10" and "9" stored, "10" is returned.
     */
    public String getDefAccountNumberOf(String type) {
        String accno="";
        // LIMIT 1 means the loop runs at most once, and with no match the empty string is returned.
        String query="select accnum from accountinfo_tb where lsdtype=? order by accnum ASC limit 1";
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor=db.rawQuery(query,new String[]{String.valueOf(type)});
        while (cursor.moveToNext())
        {
            accno=cursor.getString(cursor.getColumnIndex("accnum"));
        }
        cursor.close();
        return accno;
    }

    public ArrayList<String> getAccountnumber()
    {
        ArrayList<String> alist = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        // There is no ORDER BY, so the order is whatever SQLite yields and can differ from
        // getaccountof("DEPOSIT").
        Cursor cursor = db.rawQuery("select * from accountinfo_tb where lsdtype='DEPOSIT'", null);

        while (cursor.moveToNext())
        {

            String  listDeposit = cursor.getString(cursor.getColumnIndex("accnum"));

            alist.add(listDeposit);
        }

        cursor.close();

        return alist;
    }


    /**
     * The table keeps no member id, only the member's own accounts, so the id is looked up among
     * the stored account numbers.
     */
    public String CheckMemid(String memid) {

        String query = "select * from accountinfo_tb WHERE accnum=? ";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(memid)});
        // Any number of matching rows, duplicates included, yields "1", and callers get a string
        // flag rather than a boolean.
        if (cursor.getCount() > 0) {

            cursor.close();
            return "1";
        }  else {

            cursor.close();
            return "0";
        }

    }

    /**
     * Counts rows by loading the whole table into a cursor and reading getCount.
     */
    public int getProfilesCount() {

        String  countQuery = "select * from accountinfo_tb";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(countQuery, null);

        int  cnt = cursor.getCount();

        cursor.close();

        return cnt;
    }


}

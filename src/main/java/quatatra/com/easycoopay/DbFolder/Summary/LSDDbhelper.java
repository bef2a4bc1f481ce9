/*
 * Keeps account summary rows (title, account number, account type, balance) in lsd_tb and reads
 * them four ways: per-row entries with formatted balances, per-title totals, a check for one
 * account number, and a row count. The table is created in the constructor, because onCreate is
 * empty. Balances are stored as text, and SQLite turns them into numbers when they are read with
 * getDouble or summed.
 */
package quatatra.com.easycoopay.DbFolder.Summary;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import quatatra.com.easycoopay.Adapter.Summary.SummaryInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LSDDbhelper extends SQLiteOpenHelper {
    static String name = "accosdssddfsdfudfsntinfdfo";

    static int version = 1;


    String tablequery = "CREATE TABLE if not exists `lsd_tb` (`title` TEXT, `acnum` TEXT, `actype` TEXT, `balance` TEXT)";

    public LSDDbhelper(@Nullable Context context) {
        super(context, name, null, version);
        this.getWritableDatabase().execSQL(tablequery);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }



    /**
     * Sorted by title, ascending. Math.abs removes the sign: "-125.75" is shown as "125.75".
     */
    public ArrayList<SummaryInfo> getreport() {
        ArrayList<SummaryInfo> temp = new ArrayList<>();
        String query = "select * from lsd_tb order by title asc";
        Cursor c = this.getReadableDatabase().rawQuery(query, null);
        while (c.moveToNext()) {
            SummaryInfo e = new SummaryInfo();
            e.setTitle(c.getString(c.getColumnIndex("title")));
            e.setAccnum(c.getString(c.getColumnIndex("acnum")));
            e.setActype(c.getString(c.getColumnIndex("actype")));
         // With getDouble on a TEXT value, SQLite does the conversion: "250.5" gives 250.5, while
         // NULL or text that does not start with a number gives 0.0.
         double  price = c.getDouble(c.getColumnIndex("balance"));
            e.setAmt(new DecimalFormat("0.00").format(Math.abs(price)));
            temp.add(e);
        }
        c.close();
        return temp;
    }




    public ArrayList<SummaryInfo> gettottalsummary() {
        ArrayList<SummaryInfo> temp = new ArrayList<>();

        // SUM adds the text balances per title as numbers and keeps their signs, so balances
        // "100.5" and "-25" under one title give 75.5. Column 0 is the title and column 1 the sum,
        // and both are read by position below.
        String query = "select title,Sum(balance) from lsd_tb group by title order by title";
        Cursor c = this.getReadableDatabase().rawQuery(query, null);
        while (c.moveToNext()) {
            SummaryInfo e = new SummaryInfo();
            e.setTitle(c.getString(0));
            // The ".00" pattern needs no integer digit, so 75.5 becomes "75.50", but 0 becomes
            // ".00" and 0.25 becomes ".25".
            DecimalFormat df=new DecimalFormat(".00");

            e.setAmt(String.valueOf(df.format(c.getDouble(1))));
            temp.add(e);
        }
        c.close();
        return temp;
    }



    /**
     * Returns the string "1" if any row in lsd_tb has mem_id as its account number, otherwise "0".
     * The id is passed as a bound argument, not joined into the SQL.
     */
    public String CheckMemid(String mem_id) {

        String query = "select * from lsd_tb WHERE acnum=? ";
        Cursor c = this.getReadableDatabase().rawQuery(query, new String[]{String.valueOf(mem_id)});
        int count = c.getCount();
        c.close();
        if (count > 0) {
            return "1";

        }
        return "0";
    }


    public int getProfilesCount() {
        String countQuery = "SELECT  * FROM  lsd_tb";
        Cursor c = this.getReadableDatabase().rawQuery(countQuery, null);
        // Counts by loading every row into a cursor and reading its size; an empty table gives 0.
        int cnt = c.getCount();
        c.close();
        return cnt;

    }

}

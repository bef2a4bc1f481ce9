/*
 * Keeps name and member id pairs in admincollectorlist_tb inside the shared "accountinfo" file.
 * The constructor creates the table. getmemberlist returns all rows, CheckMemid tests whether an
 * id is present, and getProfilesCount counts rows; each opens its own readable handle and closes
 * its cursor.
 */
package quatatra.com.easycoopay.DbFolder;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import quatatra.com.easycoopay.Class.CustomerListInfo;

import java.util.ArrayList;

public class AdminCollectorListDbhelper extends SQLiteOpenHelper {
    static String name="accountinfo";
    static int version=1;
    String tablequery="CREATE TABLE if not exists `admincollectorlist_tb` ( `name` TEXT, `memid` TEXT)";

    public AdminCollectorListDbhelper(@Nullable Context context) {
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
     * The table holds only name and memid, so the account number and balance fields of each result
     * stay unset.
     */
    public ArrayList<CustomerListInfo> getmemberlist()
    {
        ArrayList<CustomerListInfo> alist = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from admincollectorlist_tb", null);
        while (cursor.moveToNext())
        {
            CustomerListInfo listDeposit = new CustomerListInfo();
            listDeposit.setFullname(cursor.getString(cursor.getColumnIndex("name")));
            listDeposit.setDepositid(cursor.getString(cursor.getColumnIndex("memid")));

            alist.add(listDeposit);
        }
        cursor.close();
        return alist;
    }

    /**
     * Returns "1" when one or more rows carry the id and "0" otherwise. The comparison is exact
     * text, so a difference in case or spacing counts as absent.
     */
    public String CheckMemid(String memid) {

        String query = "select * from admincollectorlist_tb WHERE memid=? ";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(memid)});
        if (cursor.getCount() > 0) {

            cursor.close();
            return "1";
        } else {

            cursor.close();
            return "0";
        }

    }

    /**
     * Counts by loading every row into a cursor, which gives zero for an empty table.
     */
    public int getProfilesCount() {

        String  countQuery = "select * from admincollectorlist_tb";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(countQuery, null);

        int  cnt = cursor.getCount();

        cursor.close();

        return cnt;
    }



}

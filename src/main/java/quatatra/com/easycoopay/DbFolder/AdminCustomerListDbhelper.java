/*
 * Reads a cached customer list from admincustomerlist_tb, stored in the same file as
 * A_AdminDbhelper in a table of identical shape. Creating the table in the constructor lets both
 * tables live in that one file whichever helper runs first.
 */
package quatatra.com.easycoopay.DbFolder;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import quatatra.com.easycoopay.Class.CustomerListInfo;

import java.util.ArrayList;

public class AdminCustomerListDbhelper extends SQLiteOpenHelper {
    static String name="accountivnfov";
    static int version=1;
    /**
     * The columns match adminlist_tb one for one, and getmemberlist maps them the same way, so the
     * two readers stay interchangeable only while the schemas stay in step.
     */
    String tablequery="CREATE TABLE if not exists `admincustomerlist_tb` ( `acnum` TEXT, `name` TEXT,`memid` TEXT,`image` TEXT,`AccountType` TEXT)";


    public AdminCustomerListDbhelper(@Nullable Context context) {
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
     * AccountType lands in the balance field and memid in the deposit id field, while image is
     * skipped. Rows are returned unsorted.
     */
    public ArrayList<CustomerListInfo> getmemberlist()
    {
        ArrayList<CustomerListInfo> alist = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from admincustomerlist_tb", null);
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
     * Gets the row count from a full select and getCount.
     */
    public int getProfilesCount() {

        String  countQuery = "select * from admincustomerlist_tb";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(countQuery, null);

        int  cnt = cursor.getCount();

        cursor.close();

        return cnt;
    }



}

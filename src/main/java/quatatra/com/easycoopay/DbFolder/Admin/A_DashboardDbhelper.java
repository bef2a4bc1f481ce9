/*
 * Reads cached dashboard figures from a_dashboard in the shared "accountinfo" database file,
 * looked up by member id and user type. The table is created in the constructor, so it exists even
 * when another helper sharing the file created the file. Every value, counts and balances alike,
 * is stored as TEXT and passed on unchanged.
 */
package quatatra.com.easycoopay.DbFolder.Admin;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import quatatra.com.easycoopay.Class.CDashboardInfo;

import java.util.ArrayList;

public class A_DashboardDbhelper extends SQLiteOpenHelper {
    static String name="accountinfo";
    static int version=1;
    /**
     * The getter reads every column except ID, so a column added here needs its own setter line
     * below to reach callers.
     */
    String tablequery="CREATE TABLE if not exists `a_dashboard` (`ID` TEXT,`memid` TEXT,`Balance` TEXT, `Deposit` TEXT, `Loan` TEXT , `Share` TEXT, `cq_request` TEXT , `cq_block` TEXT , `cq_resume` TEXT  , `reqsend` TEXT , `notification` TEXT , `sms` TEXT  , `collectionentry` TEXT, `Type` TEXT  )";


    public A_DashboardDbhelper(@Nullable Context context) {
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
     * Returns a list rather than one object because nothing in the table keeps memid and Type
     * unique. Every match is returned in the order SQLite yields, and with no match the list is
     * empty.
     */
    public ArrayList<CDashboardInfo> getdashboard(String memid, String userTYPE)
    {
        String query="select * from a_dashboard where memid=? and Type=?";
        ArrayList<CDashboardInfo> alist=new ArrayList<>();
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor=db.rawQuery(query,new String[]{String.valueOf(memid),String.valueOf(userTYPE)});
        while (cursor.moveToNext())
        {
            CDashboardInfo dashboardInfo=new CDashboardInfo();
            dashboardInfo.setMemid(cursor.getString(cursor.getColumnIndex("memid")));
            dashboardInfo.setBalance(cursor.getString(cursor.getColumnIndex("Balance")));
            dashboardInfo.setDeposit(cursor.getString(cursor.getColumnIndex("Deposit")));
            dashboardInfo.setLoan(cursor.getString(cursor.getColumnIndex("Loan")));
            dashboardInfo.setShare(cursor.getString(cursor.getColumnIndex("Share")));
            dashboardInfo.setCq_request(cursor.getString(cursor.getColumnIndex("cq_request")));
            dashboardInfo.setCq_resume(cursor.getString(cursor.getColumnIndex("cq_resume")));
            dashboardInfo.setCq_block(cursor.getString(cursor.getColumnIndex("cq_block")));
            // Column names and setter names do not match one to one (reqsend feeds the
            // request-sent field), so check both sides when renaming either.
            dashboardInfo.setRequestsend(cursor.getString(cursor.getColumnIndex("reqsend")));
            dashboardInfo.setNotification(cursor.getString(cursor.getColumnIndex("notification")));
            dashboardInfo.setSms(cursor.getString(cursor.getColumnIndex("sms")));
            dashboardInfo.setCollectionentry(cursor.getString(cursor.getColumnIndex("collectionentry")));
            dashboardInfo.setUsertype(cursor.getString(cursor.getColumnIndex("Type")));
            alist.add(dashboardInfo);
        }
        cursor.close();
        return alist;
    }



}

/*
 * Reads deposit ledger lines for one user and deposit type from a_deposit_tb into LoanInfo
 * objects. The table lives in a database file of its own and is created in the constructor;
 * onCreate and onUpgrade are empty.
 */
package quatatra.com.easycoopay.DbFolder.Admin;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import quatatra.com.easycoopay.Class.LoanInfo;

import java.util.ArrayList;

public class A_DepositDbhelper extends SQLiteOpenHelper {
    static String name="accountinfvoType";
    static int version=1;
    String tablequery="CREATE TABLE if not exists `a_deposit_tb` (`userid` TEXT,`date` TEXT,`particular` TEXT, `credit` TEXT, `debit` TEXT, `Type` TEXT)";


    public A_DepositDbhelper(@Nullable Context context) {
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
     * Sorts by date as text, so entries come out in time order only when stored dates are fixed
     * width with the largest unit first. Credit and debit are copied as strings, and no balance is
     * computed.
     */
    public ArrayList<LoanInfo> getdepositlist(String userid, String depType)
    {
        String query="select * from a_deposit_tb where userid=? and Type=? order by date ASC";
        ArrayList<LoanInfo> alist=new ArrayList<>();
        SQLiteDatabase db=this.getReadableDatabase();
        // Null arguments become the text "null" and so never match an SQL NULL.
        Cursor cursor=db.rawQuery(query,new String[]{String.valueOf(userid),String.valueOf(depType)});
        while (cursor.moveToNext())
        {
            LoanInfo loanInfo=new LoanInfo();

            loanInfo.setDate(cursor.getString(cursor.getColumnIndex("date")));
            loanInfo.setParticular(cursor.getString(cursor.getColumnIndex("particular")));
            loanInfo.setCredtAmt(cursor.getString(cursor.getColumnIndex("credit")));
            loanInfo.setDebitAmt(cursor.getString(cursor.getColumnIndex("debit")));

            alist.add(loanInfo);
        }
        cursor.close();
        return alist;
    }



}

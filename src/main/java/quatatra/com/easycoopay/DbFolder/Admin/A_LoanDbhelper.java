/*
 * Reads loan statement lines for one user from a_loan_tb into the same LoanInfo type that
 * A_DepositDbhelper fills. Like the other helpers, it creates its table in the constructor with IF
 * NOT EXISTS. This matters when the file already exists, because onCreate would then not run.
 */
package quatatra.com.easycoopay.DbFolder.Admin;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import quatatra.com.easycoopay.Class.LoanInfo;

import java.util.ArrayList;

/**
 * Loan statement lines per user, in the file that LoanDbhelper opens too. The filter column is
 * spelled UserID, unlike the userid used by the other tables.
 */
public class A_LoanDbhelper extends SQLiteOpenHelper {
    static String name="accounadasdastinffo";
    static int version=1;
    /**
     * accnumber and UserID are stored but not copied into results. Each of the other ten columns
     * maps to exactly one LoanInfo setter in getloanlist.
     */
    String tablequery="CREATE TABLE if not exists `a_loan_tb` ( `UserID` TEXT,`accnumber` TEXT, `date` TEXT,`particular` TEXT, `credit` TEXT, `debit` TEXT, `icr` TEXT, `idr` TEXT, `lfd` TEXT, `lfc` TEXT, `id` TEXT, `lfdi` TEXT)";


    public A_LoanDbhelper(@Nullable Context context) {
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
     * Orders by date compared as text, and rows with equal dates come in no set order among
     * themselves. A user with no rows yields an empty list.
     */
    public ArrayList<LoanInfo> getloanlist(String userid)
    {
        String query="select * from a_loan_tb where UserID=? order by date ASC";
        ArrayList<LoanInfo> alist=new ArrayList<>();
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor=db.rawQuery(query,new String[]{String.valueOf(userid)});
        while (cursor.moveToNext())
        {
            LoanInfo loanInfo=new LoanInfo();

            loanInfo.setDate(cursor.getString(cursor.getColumnIndex("date")));
            loanInfo.setParticular(cursor.getString(cursor.getColumnIndex("particular")));
            loanInfo.setCredtAmt(cursor.getString(cursor.getColumnIndex("credit")));
            loanInfo.setDebitAmt(cursor.getString(cursor.getColumnIndex("debit")));
            loanInfo.setICR(cursor.getString(cursor.getColumnIndex("icr")));
            loanInfo.setIDR(cursor.getString(cursor.getColumnIndex("idr")));
            loanInfo.setLFD(cursor.getString(cursor.getColumnIndex("lfd")));
            loanInfo.setLFC(cursor.getString(cursor.getColumnIndex("lfc")));
            loanInfo.setID(cursor.getString(cursor.getColumnIndex("id")));
            loanInfo.setLFDI(cursor.getString(cursor.getColumnIndex("lfdi")));
            alist.add(loanInfo);
        }
        cursor.close();
        return alist;
    }



}

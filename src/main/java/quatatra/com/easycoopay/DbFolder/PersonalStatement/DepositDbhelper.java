/*
 * Reads the deposit statement from deposit_tb, in the shared "accountinfo" database file, as
 * LoanInfo objects sorted by date. Each row yields account number, date, particular, credit and
 * debit as stored text. fullname and coopcode are kept in the table but not copied. The
 * constructor's CREATE TABLE IF NOT EXISTS creates the table, since onCreate and onUpgrade are
 * empty.
 */
package quatatra.com.easycoopay.DbFolder.PersonalStatement;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import quatatra.com.easycoopay.Class.LoanInfo;

import java.util.ArrayList;

public class DepositDbhelper extends SQLiteOpenHelper {
    static String name = "accountinfo";
    static int version = 1;
    String tablequery = "CREATE TABLE if not exists `deposit_tb` ( `accnumber` TEXT, `fullname` TEXT, `date` TEXT,`particular` TEXT, `credit` TEXT, `debit` TEXT ,`coopcode` TEXT)";

    public DepositDbhelper(@Nullable Context context) {
        super(context, name, null, version);
        getWritableDatabase().execSQL(tablequery);
    }
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    public ArrayList<LoanInfo> getdepositlist()
    {
        ArrayList<LoanInfo> arrayList=new ArrayList<>();
        SQLiteDatabase myDatabase = getReadableDatabase();
        // date is TEXT, so ORDER BY compares strings character by character. A value starting
        // "10-" sorts before one starting "9-" because '1' is less than '9', so the order follows
        // time only when dates use fixed-width fields.
        Cursor cursor = myDatabase.rawQuery("select * from deposit_tb order by date ASC", null);
        while (cursor.moveToNext())
        {
            LoanInfo loanInfo  =new LoanInfo();
            loanInfo.setAccountNumber(cursor.getString(cursor.getColumnIndex("accnumber")));
            loanInfo.setDate(cursor.getString(cursor.getColumnIndex("date")));
            loanInfo.setParticular(cursor.getString(cursor.getColumnIndex("particular")));
            // credit and debit pass through as raw text, unlike getloanlist, which rounds its
            // amounts to two decimals.
            loanInfo.setCredtAmt(cursor.getString(cursor.getColumnIndex("credit")));
            loanInfo.setDebitAmt(cursor.getString(cursor.getColumnIndex("debit")));
            arrayList.add(loanInfo);
        }
        cursor.close();
        return arrayList;
    }
}

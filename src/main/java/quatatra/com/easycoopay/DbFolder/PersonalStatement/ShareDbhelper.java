/*
 * Reads the share statement from share_tb as LoanInfo objects in ascending date order, copying
 * account number, date, particular, credit and debit as stored text. share_tb has the same columns
 * as deposit_tb and lives in the same "accountinfo" database file. fullname and coopcode are not
 * read. The constructor's CREATE TABLE IF NOT EXISTS creates the table, since onCreate is empty.
 */
package quatatra.com.easycoopay.DbFolder.PersonalStatement;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import quatatra.com.easycoopay.Class.LoanInfo;

import java.util.ArrayList;

public class ShareDbhelper extends SQLiteOpenHelper {
    static String name = "accountinfo";
    static int version = 1;
    String tablequery = "CREATE TABLE if not exists `share_tb` ( `accnumber` TEXT, `fullname` TEXT, `date` TEXT,`particular` TEXT, `credit` TEXT, `debit` TEXT ,`coopcode` TEXT)";

    public ShareDbhelper(@Nullable Context context) {
        super(context, name, null, version);
        // Because the file is shared, this call may open a database another helper already created
        // at version 1, and then onCreate does not run. The explicit statement here still adds
        // share_tb.
        getWritableDatabase().execSQL(tablequery);
    }
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    public ArrayList<LoanInfo> getsharelist()
    {
        ArrayList<LoanInfo> arrayList=new ArrayList<>();
        SQLiteDatabase myDatabase = getReadableDatabase();
        // As with deposit_tb, the TEXT dates are ordered as strings, and an empty table gives an
        // empty list.
        Cursor cursor = myDatabase.rawQuery("select * from share_tb order by date ASC", null);
        while (cursor.moveToNext())
        {
            LoanInfo loanInfo  =new LoanInfo();
            loanInfo.setAccountNumber(cursor.getString(cursor.getColumnIndex("accnumber")));
            loanInfo.setDate(cursor.getString(cursor.getColumnIndex("date")));
            loanInfo.setParticular(cursor.getString(cursor.getColumnIndex("particular")));
            loanInfo.setCredtAmt(cursor.getString(cursor.getColumnIndex("credit")));
            loanInfo.setDebitAmt(cursor.getString(cursor.getColumnIndex("debit")));
            arrayList.add(loanInfo);
        }
        cursor.close();
        return arrayList;
    }
}

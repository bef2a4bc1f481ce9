/*
 * Reads the loan statement from loan_tb, kept in its own database file, as LoanInfo objects in
 * ascending date order. Unlike the deposit and share readers, it turns every amount column into a
 * two-decimal string through DecimalFormat instead of passing stored text through. It does not set
 * the account number. The constructor creates the table, since onCreate and onUpgrade are empty.
 */
package quatatra.com.easycoopay.DbFolder.PersonalStatement;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import quatatra.com.easycoopay.Class.LoanInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LoanDbhelper extends SQLiteOpenHelper {
    /**
     * This helper's file, which only A_LoanDbhelper shares, is apart from the "accountinfo" helpers,
     * so its version is independent of theirs.
     */
    static String name= "accounadasdastinffo";
    static int  version = 1;
    /**
     * All eleven columns are TEXT, amounts included. getloanlist relies on SQLite converting that
     * text to a number when getDouble is called.
     */
    String tablequery = "CREATE TABLE if not exists `loan_tb` ( `accnumber` TEXT, `date` TEXT,`particular` TEXT, `credit` TEXT, `debit` TEXT, `icr` TEXT, `idr` TEXT, `lfd` TEXT, `lfc` TEXT, `id` TEXT, `lfdi` TEXT)";

    public LoanDbhelper(@Nullable Context context) {
        super(context, name, null, version);
        getWritableDatabase().execSQL(tablequery);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
    public ArrayList<LoanInfo> getloanlist()
    {
        ArrayList<LoanInfo> arrayList=new ArrayList<>();
        SQLiteDatabase myDatabase = getReadableDatabase();
        // The TEXT dates are compared as strings, so this order follows time only if every date
        // has the same fixed-width layout.
        Cursor cursor = myDatabase.rawQuery("select * from loan_tb order by date ASC", null);
        while (cursor.moveToNext())
        {
            LoanInfo loanInfo =new LoanInfo();
            loanInfo.setDate(cursor.getString(cursor.getColumnIndex("date")));
            loanInfo.setParticular(cursor.getString(cursor.getColumnIndex("particular")));
            // A new formatter is built for each row. The pattern "0.00" gives at least one integer
            // digit, exactly two decimals, no grouping and half-even rounding by default. So 7
            // becomes "7.00", 1234.5 becomes "1234.50" and 0.125 becomes "0.12".
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // Null or non-numeric text shows as "0.00".
            loanInfo.setCredtAmt(decimalFormat.format(cursor.getDouble(cursor.getColumnIndex("credit"))));
            loanInfo.setDebitAmt(decimalFormat.format(cursor.getDouble(cursor.getColumnIndex("debit"))));
            loanInfo.setICR(decimalFormat.format(cursor.getDouble(cursor.getColumnIndex("icr"))));
            loanInfo.setIDR(decimalFormat.format(cursor.getDouble(cursor.getColumnIndex("idr"))));
            loanInfo.setLFD(decimalFormat.format(cursor.getDouble(cursor.getColumnIndex("lfd"))));
            loanInfo.setLFC(decimalFormat.format(cursor.getDouble(cursor.getColumnIndex("lfc"))));
            // id goes through the same amount formatter, so a stored 5 comes back as "5.00".
            loanInfo.setID(decimalFormat.format(cursor.getDouble(cursor.getColumnIndex("id"))));
            loanInfo.setLFDI(decimalFormat.format(cursor.getDouble(cursor.getColumnIndex("lfdi"))));
            arrayList.add(loanInfo);
        }
        cursor.close();
        return arrayList;
    }
}

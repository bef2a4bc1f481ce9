/*
 * Reads every row of blockcheque_tb, in the "accountinfo" database file, as ChequeRequestinfo
 * objects with account number, quantity and detail. The constructor runs CREATE TABLE IF NOT
 * EXISTS on each construction. That is harmless once the table exists, and it is the only step
 * that creates the table, because onCreate and onUpgrade are empty.
 */
package quatatra.com.easycoopay.DbFolder.Cheque;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import quatatra.com.easycoopay.Class.ChequeRequestinfo;

import java.util.ArrayList;

public class BlockChequeDbhelper  extends SQLiteOpenHelper {
    static String name = "accountinfo";
    static int version = 1;
    /**
     * chqty is TEXT, so quantities come back exactly as stored, with no numeric check.
     */
    String tablequery = "CREATE TABLE if not exists `blockcheque_tb` ( `accnumber` TEXT, `chqty` TEXT, `detail` TEXT  )";

    public BlockChequeDbhelper(@Nullable Context context) {
        super(context, name, null, version);
        getWritableDatabase().execSQL(tablequery);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    public ArrayList<ChequeRequestinfo> getblockcqdetail()
    {
        ArrayList<ChequeRequestinfo> arrayList=new ArrayList<>();
        SQLiteDatabase myDatabase = getReadableDatabase();
        // There is no WHERE or ORDER BY, so all rows return in whatever order SQLite yields. An
        // empty table gives an empty list.
        Cursor cursor = myDatabase.rawQuery("select * from blockcheque_tb", null);
        while (cursor.moveToNext())
        {
            ChequeRequestinfo chequeRequestinfo  =new ChequeRequestinfo();
            chequeRequestinfo.setAccountNumber(cursor.getString(cursor.getColumnIndex("accnumber")));
            chequeRequestinfo.setChequeQty(cursor.getString(cursor.getColumnIndex("chqty")));
            chequeRequestinfo.setChequeDetail(cursor.getString(cursor.getColumnIndex("detail")));
            arrayList.add(chequeRequestinfo);
        }
        cursor.close();
        return arrayList;
    }
}

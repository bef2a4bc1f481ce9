/*
 * Returns every row of requestcheque_tb, held in the same "accountinfo" file as the other cheque
 * tables, as ChequeRequestinfo objects. Its columns and row mapping match the block and resume
 * cheque helpers, so all three results have the same shape. The table is created in the
 * constructor, not in onCreate, which is empty.
 */
package quatatra.com.easycoopay.DbFolder.Cheque;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import quatatra.com.easycoopay.Class.ChequeRequestinfo;

import java.util.ArrayList;

public class RequestChequeDbhelper extends SQLiteOpenHelper {
    static String name = "accountinfo";
    static int version = 1;
    /**
     * Changing this string later leaves an existing table unchanged, since IF NOT EXISTS skips the
     * statement and onUpgrade is empty.
     */
    String tablequery = "CREATE TABLE if not exists `requestcheque_tb` ( `accnumber` TEXT, `chqty` TEXT, `detail` TEXT  )";

    public RequestChequeDbhelper(@Nullable Context context) {
        super(context, name, null, version);
        getWritableDatabase().execSQL(tablequery);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    public ArrayList<ChequeRequestinfo> getrequestchequedetail() {
        ArrayList<ChequeRequestinfo> list=new ArrayList<>();
        String query="select * from requestcheque_tb";
        // Without ORDER BY, row order is whatever SQLite yields. No column is a key, so duplicate
        // rows each appear in the list.
        Cursor cursor=getReadableDatabase().rawQuery(query, null);
        while (cursor.moveToNext()) {
            ChequeRequestinfo chequeRequestinfo=new ChequeRequestinfo();
            chequeRequestinfo.setAccountNumber(cursor.getString(cursor.getColumnIndex("accnumber")));
            chequeRequestinfo.setChequeQty(cursor.getString(cursor.getColumnIndex("chqty")));
            chequeRequestinfo.setChequeDetail(cursor.getString(cursor.getColumnIndex("detail")));
            list.add(chequeRequestinfo);
        }
        cursor.close();
        return list;
    }
}

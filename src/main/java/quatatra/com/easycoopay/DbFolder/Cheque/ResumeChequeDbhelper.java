/*
 * Lists all rows of resumecheque_tb from the shared "accountinfo" database file as
 * ChequeRequestinfo objects carrying account number, quantity and detail. The table is created in
 * the constructor through getWritableDatabase, so building one instance is enough to make the
 * query in getresumecqdetail valid.
 */
package quatatra.com.easycoopay.DbFolder.Cheque;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import quatatra.com.easycoopay.Class.ChequeRequestinfo;

import java.util.ArrayList;

public class ResumeChequeDbhelper extends SQLiteOpenHelper {
    static String name = "accountinfo";
    static int version = 1;
    String tablequery = "CREATE TABLE if not exists `resumecheque_tb` ( `accnumber` TEXT, `chqty` TEXT, `detail` TEXT  )";

    public ResumeChequeDbhelper(@Nullable Context context) {
        // Every helper that passes "accountinfo" opens the same file at version 1. If this helper
        // raised its version, the others, still at 1, would then open a newer file, and the
        // default downgrade handling of SQLiteOpenHelper throws.
        super(context, name, null, version);
        getWritableDatabase().execSQL(tablequery);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
    public ArrayList<ChequeRequestinfo> getresumecqdetail()
    {
        ArrayList<ChequeRequestinfo> arrayList=new ArrayList<>();
        SQLiteDatabase myDatabase = getReadableDatabase();
        Cursor cursor = myDatabase.rawQuery("select * from resumecheque_tb", null);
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

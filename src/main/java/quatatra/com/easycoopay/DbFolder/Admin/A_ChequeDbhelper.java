/*
 * Reads cheque request rows for one user and request type from a_cheque_tb. It shares the
 * "accountinfo" file with the collection entry, dashboard and collector list helpers. Like them,
 * it creates its table in the constructor, so the table is present whichever helper opened the
 * file first.
 */
package quatatra.com.easycoopay.DbFolder.Admin;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import quatatra.com.easycoopay.Class.ChequeRequestinfo;

import java.util.ArrayList;

public class A_ChequeDbhelper extends SQLiteOpenHelper {
    static String name="accountinfo";
    static int version=1;
    String tablequery="CREATE TABLE if not exists `a_cheque_tb` (`userid` TEXT,`Type` TEXT,`accnumber` TEXT, `chqty` TEXT, `detail` TEXT  )";


    public A_ChequeDbhelper(@Nullable Context context) {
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
     * Both filters must match exactly, and with no ORDER BY the rows come in whatever order SQLite
     * yields. Only the account number, quantity and detail are copied, so the user id and type
     * stay unset on each result.
     */
    public ArrayList<ChequeRequestinfo> getchequedetail(String userid, String type)
    {
        String query="select * from a_cheque_tb where userid=? and Type=?";
        ArrayList<ChequeRequestinfo> alist=new ArrayList<>();
        SQLiteDatabase db=this.getReadableDatabase();
        // A null userid or type becomes the text "null", which never matches an SQL NULL.
        Cursor cursor=db.rawQuery(query,new String[]{String.valueOf(userid),String.valueOf(type)});
        while (cursor.moveToNext())
        {
            ChequeRequestinfo requestinfo=new ChequeRequestinfo();
            requestinfo.setAccountNumber(cursor.getString(cursor.getColumnIndex("accnumber")));
            requestinfo.setChequeQty(cursor.getString(cursor.getColumnIndex("chqty")));
            requestinfo.setChequeDetail(cursor.getString(cursor.getColumnIndex("detail")));
            alist.add(requestinfo);
        }
        cursor.close();
        return alist;
    }








}

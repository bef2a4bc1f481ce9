/*
 * Holds transaction statement rows in statement_tb and turns them into StatementInfo lists. Each
 * row has amount, mobile number, transaction id, customer id, operator, date, status and balance,
 * all stored as text. getstatementreport returns every row and gettop4 returns at most four. The
 * table is created in the constructor, so any helper can be queried as soon as it is built.
 */
package quatatra.com.easycoopay.DbFolder.Statement;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import quatatra.com.easycoopay.Class.StatementInfo;

import java.util.ArrayList;

public class StatementDbhelper extends SQLiteOpenHelper {
    static String name = "acdcountinfo";

    static int version = 1;


    String tablequery = "CREATE TABLE if not exists `statement_tb` ( `Amount` TEXT, `MobNum` TEXT,`TranID` TEXT," +
            " `CustomerID` TEXT,`Operator` TEXT, `TranDate` TEXT,`TranStatus` TEXT,`Balance` TEXT )";

    public StatementDbhelper(@Nullable Context context) {
        super(context, name, null, version);
        // The schema is fixed here: IF NOT EXISTS leaves an existing table as it is, and onUpgrade
        // is empty.
        this.getWritableDatabase().execSQL(tablequery);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }


    public ArrayList<StatementInfo> getstatementreport() {
        ArrayList<StatementInfo> temp = new ArrayList<>();
        String query = "select * from statement_tb";
        // Each call opens a readable database, and the cursor is closed before returning. Rows
        // come back in SQLite's scan order, since the query has no ORDER BY.
        Cursor c = this.getReadableDatabase().rawQuery(query, null);
        while (c.moveToNext()) {
            StatementInfo e = new StatementInfo();
            e.setAmount(c.getString(c.getColumnIndex("Amount")));
            e.setMobNum(c.getString(c.getColumnIndex("MobNum")));
            e.setTranID(c.getString(c.getColumnIndex("TranID")));
            e.setCustomerID(c.getString(c.getColumnIndex("CustomerID")));


            e.setOperator(c.getString(c.getColumnIndex("Operator")));
            e.setTranDate(c.getString(c.getColumnIndex("TranDate")));
            e.setTranStatus(c.getString(c.getColumnIndex("TranStatus")));
            e.setBalance(c.getString(c.getColumnIndex("Balance")));
            temp.add(e);
        }
        c.close();
        return temp;
    }

    public ArrayList<StatementInfo> gettop4() {
        ArrayList<StatementInfo> temp = new ArrayList<>();
        // LIMIT 4 without ORDER BY returns whichever four rows SQLite reads first. With fewer rows
        // the list is shorter, and it is empty for an empty table.
        String query = "select * from statement_tb limit 4";
        Cursor c = this.getReadableDatabase().rawQuery(query, null);
        while (c.moveToNext()) {
            StatementInfo e = new StatementInfo();
            e.setAmount(c.getString(c.getColumnIndex("Amount")));
            e.setMobNum(c.getString(c.getColumnIndex("MobNum")));
            e.setTranID(c.getString(c.getColumnIndex("TranID")));
            e.setCustomerID(c.getString(c.getColumnIndex("CustomerID")));
            e.setOperator(c.getString(c.getColumnIndex("Operator")));
            e.setTranDate(c.getString(c.getColumnIndex("TranDate")));
            e.setTranStatus(c.getString(c.getColumnIndex("TranStatus")));
            temp.add(e);


        }
        c.close();
        return temp;
    }

}

/*
 * Opens the local SQLite database "branchinfo" and reads Khanepani branches from its kpbranch_tb
 * table, which has text columns code and name. The constructor creates the table with CREATE TABLE
 * if not exists rather than in onCreate, so the table is ensured each time a helper is built and
 * building one again does no harm.
 */
package quatatra.com.easycoopay.Utility_Payment.Khanepani;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import java.util.ArrayList;

public class kpbranch_dbhelper  extends SQLiteOpenHelper {

    static String name = "branchinfo";
    static int version = 1;
    String tablequery = "CREATE TABLE if not exists `kpbranch_tb` ( `code` TEXT, `name` TEXT )";

    public kpbranch_dbhelper(@Nullable Context context) {
        super(context, name, null, version);
        // Opening the writable database creates the file on first use; this runs on the thread
        // that builds the helper.
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(tablequery);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Returns every row as a KpBranchInfo in the order SQLite yields them, since there is no ORDER
     * BY; an empty table gives an empty list, never null. Columns are found by name, so the column
     * order of select * does not matter.
     */
    public ArrayList<KpBranchInfo> getbranchlist(){

        ArrayList<KpBranchInfo> list = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from kpbranch_tb",null);

        while (cursor.moveToNext()){

            KpBranchInfo info = new KpBranchInfo();
            info.setBranchname(cursor.getString(cursor.getColumnIndex("name")));
            info.setBranchcode(cursor.getString(cursor.getColumnIndex("code")));

            list.add(info);
        }
        // Only the cursor is closed; the database stays open for later calls through this helper.
        cursor.close();
        return list;
    }
}

/*
 * Reads saved payments, each with name, image, amount, opcode, action key, number and type as
 * text, from savedpayment_tb and returns them as SavedPaymentInfo objects. The constructor opens
 * the database for writing and creates the table if it is absent; this is the only place the
 * schema is set up, because onCreate and onUpgrade are empty.
 */
package quatatra.com.easycoopay.DbFolder.Statement;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import quatatra.com.easycoopay.Class.SavedPaymentInfo;

import java.util.ArrayList;

public class SavedPaymentDbhelper extends SQLiteOpenHelper {
    /**
     * This helper uses a database file of its own, so its table and version number are kept apart
     * from the other helpers.
     */
    static String name = "accountinfo0";

    static int version = 1;


    String tablequery = "CREATE TABLE if not exists `savedpayment_tb` ( `name` TEXT, `image` TEXT,`amount` TEXT," +
            " `opcode` TEXT,`actionkey` TEXT,`number` TEXT,`type` TEXT)";

    public SavedPaymentDbhelper(@Nullable Context context) {
        super(context, name, null, version);
        // A table already on the device keeps its columns even if tablequery changes, because IF
        // NOT EXISTS skips the statement.
        this.getWritableDatabase().execSQL(tablequery);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }


    public ArrayList<SavedPaymentInfo> getsavedpayments() {
        ArrayList<SavedPaymentInfo> temp = new ArrayList<>();
        String query = "select * from savedpayment_tb";
        Cursor c = this.getReadableDatabase().rawQuery(query, null);


        // Columns are looked up by name, so their order in the table does not matter, and a NULL
        // value comes back as a null string. An empty table gives an empty list.
        while (c.moveToNext()) {
            SavedPaymentInfo e = new SavedPaymentInfo();
            e.setName(c.getString(c.getColumnIndex("name")));
            e.setImage(c.getString(c.getColumnIndex("image")));
            e.setAmount(c.getString(c.getColumnIndex("amount")));
            e.setOpcode(c.getString(c.getColumnIndex("opcode")));
            e.setActionkey(c.getString(c.getColumnIndex("actionkey")));
            e.setType(c.getString(c.getColumnIndex("type")));
            e.setNumber(c.getString(c.getColumnIndex("number")));
            temp.add(e);
        }
        c.close();
        return temp;
    }



}

/*
 * Stores request entries, each a date string and a detail string, in the requestsend_tb table of
 * the accountinfo database and reads them all back as RequestSendInfo objects. The table is made
 * in the constructor rather than in onCreate, so every new helper runs the CREATE TABLE IF NOT
 * EXISTS statement before getrequestsenddetail can query it.
 */
package quatatra.com.easycoopay.DbFolder.RequestSend;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import quatatra.com.easycoopay.Class.RequestSendInfo;

import java.util.ArrayList;

public class RequestSendDbhelper extends SQLiteOpenHelper {

    static String name = "accountinfo";

    static int version = 1;


    String tablequery = "CREATE TABLE if not exists `requestsend_tb` ( `nepalidate` TEXT, `requestdetail` TEXT )";

    public RequestSendDbhelper(@Nullable Context context) {
        super(context, name, null, version);
        // Because of IF NOT EXISTS, changing tablequery leaves a table already on the device
        // unchanged; onUpgrade does nothing and version stays 1.
        this.getWritableDatabase().execSQL(tablequery);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }


    public ArrayList<RequestSendInfo> getrequestsenddetail() {
        ArrayList<RequestSendInfo> temp = new ArrayList<>();
        String query = "select * from requestsend_tb";
        Cursor c = this.getReadableDatabase().rawQuery(query, null);
        while (c.moveToNext()) {
            RequestSendInfo e = new RequestSendInfo();
            e.setRequestDetails(c.getString(c.getColumnIndex("requestdetail")));
            e.setDate(c.getString(c.getColumnIndex("nepalidate")));
            temp.add(e);
        }
        c.close();
        return temp;
    }


}

/*
 * Stores sent requests in a_requestsend_tb inside the shared "accountinfo" database file and
 * returns the requests of one user as RequestSendInfo objects holding the detail text and date.
 * The constructor creates the table itself because onCreate is empty. Also, once another helper
 * has opened this file at version 1, onCreate would not run again anyway.
 */
package quatatra.com.easycoopay.DbFolder.Admin;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import quatatra.com.easycoopay.Class.RequestSendInfo;

import java.util.ArrayList;

public class A_RequestDbhelper extends SQLiteOpenHelper {
    static int  version = 1;
    static String name= "accountinfo";

    String tablequery = "CREATE TABLE if not exists `a_requestsend_tb` (`userid` TEXT, `nepalidate` TEXT, `requestdetail` TEXT )";


    public A_RequestDbhelper(@Nullable Context context) {
        super(context, name, null, version);
        getWritableDatabase().execSQL(tablequery);
    }

    public ArrayList<RequestSendInfo> getrequestsenddetail(String uniqueid) {
        ArrayList<RequestSendInfo> list=new ArrayList<>();
        String query="select * from a_requestsend_tb where userid=?";
        // uniqueid is bound through ? and matched against userid. A null uniqueid is bound as the
        // text "null", and userid itself is not copied into the results.
        Cursor cursor=getReadableDatabase().rawQuery(query, new String[]{String.valueOf(uniqueid)});
        while (cursor.moveToNext()) {
            RequestSendInfo requestSendInfo=new RequestSendInfo();
            requestSendInfo.setRequestDetails(cursor.getString(cursor.getColumnIndex("requestdetail")));
            requestSendInfo.setDate(cursor.getString(cursor.getColumnIndex("nepalidate")));
            list.add(requestSendInfo);
        }
        cursor.close();
        return list;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}

/*
 * Keeps notifications in notification_tb inside its own "accountinfoc" database file and returns
 * all of them as NotificationInfo objects. The constructor creates the table, because onCreate is
 * empty. getnotification reads the whole table with no filter or ordering.
 */
package quatatra.com.easycoopay.DbFolder.Notification;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import quatatra.com.easycoopay.Class.NotificationInfo;

import java.util.ArrayList;

public class NotificationDbhelper extends SQLiteOpenHelper {

    static int  version = 1;
    /**
     * getnotification maps only title, body and date, so image is left unset on each result.
     */
    String tablequery = "CREATE TABLE if not exists `notification_tb` ( `title` TEXT, `body` TEXT, `date` TEXT, `image` TEXT)";

    public NotificationDbhelper(@Nullable Context context) {
        super(context, name, null, version);
        getWritableDatabase().execSQL(tablequery);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public ArrayList<NotificationInfo> getnotification(){

        ArrayList<NotificationInfo> arrayList= new ArrayList<NotificationInfo>();
        String sql = "select * from notification_tb";
        SQLiteDatabase myDatabase = getReadableDatabase();
        Cursor cursor = myDatabase.rawQuery(sql , null);
        while (cursor.moveToNext()){

            NotificationInfo notificationInfo = new NotificationInfo() ;
            notificationInfo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            notificationInfo.setBody(cursor.getString(cursor.getColumnIndex("body")));
            notificationInfo.setDate(cursor.getString(cursor.getColumnIndex("date")));

            arrayList.add(notificationInfo);
        }
        cursor.close();
        return arrayList;
    }
    /**
     * It is declared after its use in the constructor, but as a static field it is initialised
     * when the class loads, before any instance is built.
     */
    static String name= "accountinfoc";
}

/*
 * Reads notifications for one user from a_notification_tb in a database file of its own. The
 * constructor creates the table if it is absent, and the single query method maps each matching
 * row to a NotificationInfo.
 */
package quatatra.com.easycoopay.DbFolder.Admin;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import quatatra.com.easycoopay.Class.NotificationInfo;

import java.util.ArrayList;

public class A_NotificationDbhelper extends SQLiteOpenHelper {
    static String name="accountinfob";
    static int version=1;
    String tablequery="CREATE TABLE if not exists `a_notification_tb` (`ID` TEXT, `userid` TEXT, `not_title` TEXT, `not_body` TEXT , `not_date` TEXT , `not_img` TEXT)";


    public A_NotificationDbhelper(@Nullable Context context) {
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
     * Only title, body and date are copied, and the ID and not_img columns stay unread. With no
     * ORDER BY, the list follows whatever order SQLite yields rather than not_date.
     */
    public ArrayList<NotificationInfo> getnotificationlist(String userid)
    {
        String query="select * from a_notification_tb where userid=?";
        ArrayList<NotificationInfo> alist=new ArrayList<>();
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor=db.rawQuery(query,new String[]{String.valueOf(userid)});
        while (cursor.moveToNext())
        {
            NotificationInfo notificationInfo=new NotificationInfo();
            notificationInfo.setTitle(cursor.getString(cursor.getColumnIndex("not_title")));
            notificationInfo.setBody(cursor.getString(cursor.getColumnIndex("not_body")));
            notificationInfo.setDate(cursor.getString(cursor.getColumnIndex("not_date")));
            alist.add(notificationInfo);
        }
        cursor.close();
        return alist;
    }



}

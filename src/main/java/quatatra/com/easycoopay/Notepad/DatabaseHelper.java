/*
 * SQLite helper for notes_db at version 1; onCreate builds the notes table the first time the
 * database is opened, with an autoincrement id and a timestamp that SQLite fills when none is
 * given.
 */
package quatatra.com.easycoopay.Notepad;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of the notes table (note text and timestamp).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "notes_db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE if not exists notes(id INTEGER PRIMARY KEY AUTOINCREMENT, note TEXT, timestamp DATETIME DEFAULT CURRENT_TIMESTAMP)");
    }

    /**
     * Empty, so raising the version number would leave the schema as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

/*
 * Opens the database under the name and version that callers pass in. SQLiteOpenHelper calls
 * onCreate on the first open and onUpgrade whenever the version goes up.
 */
package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database and creates its one table, PhotoMaster.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE PhotoMaster (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, source TEXT, addedAt INTEGER)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and creates it again, so every saved photo row is lost
        // whenever the version goes up.
        db.execSQL("DROP TABLE IF EXISTS PhotoMaster");
        onCreate(db);
    }
}

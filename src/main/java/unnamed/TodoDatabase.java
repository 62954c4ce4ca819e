package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The history of server messages: table "todo" (who, when, text) in the app's database.
 */
public final class TodoDatabase extends SQLiteOpenHelper {

    /** The open database. */
    public final SQLiteDatabase database;

    public TodoDatabase(Context context) {
        super(context, "history.db", null, 1);
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table todo (_id integer primary key autoincrement, messanger text, date text, description text, analitika text)");
        db.execSQL("create table debug (_id integer primary key autoincrement, messanger text, date text, description text)");
        db.execSQL("create table predz (_id integer primary key autoincrement, messanger text, date text, description text, analitika text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** All the history, newest first. */
    public Cursor fetchHistory() {
        return ((SQLiteDatabase) database).query("todo", new String[]{"_id", "messanger", "date", "description"},
                null, null, null, null, "_id DESC");
    }

    /** The debug rows (the old debug screen lists them). */
    public Cursor getDebugCursor() {
        return database.query("debug", new String[]{"_id", "messanger", "date", "description"}, null, null, null, null, "_id DESC");
    }
}

package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The meter's local tables: "taxometr", one row of saved meter data per order, and "predz", the
 * order's track rows waiting to be sent.
 */
public final class TaxometrDao extends SQLiteOpenHelper {

    public final SQLiteDatabase db;

    public TaxometrDao(Context context) {
        super(context, "taxometr.db", null, 1);
        db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE taxometr (_id INTEGER PRIMARY KEY AUTOINCREMENT, idorder TEXT, data TEXT)");
        // The order's track rows that AppWorker kind 9 sends to insertTrek.php.
        database.execSQL("CREATE TABLE predz (_id INTEGER PRIMARY KEY AUTOINCREMENT, messanger TEXT, date TEXT, description TEXT, analitika TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}

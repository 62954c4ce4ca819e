package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The meter's local table "taxometr": one row of saved meter data per order.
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
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}

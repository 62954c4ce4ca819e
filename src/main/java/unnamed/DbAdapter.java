package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The driver's pre-orders kept on the device: table "predz". Columns in the order the pre-order
 * screens read them: 0 _id (the order id), 1 date, 2 id_order, 3 description (text or a trip's
 * JSON), 4 messanger (the firm, or "self" for the driver's own), 5 category ("Мост" for intercity
 * requests), 6 json (the order's data with its server buttons, "" for local rows).
 */
public final class DbAdapter extends SQLiteOpenHelper {
    public final SQLiteDatabase database;

    public DbAdapter(Context context) {
        super(context, "predz.db", null, 1);
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table predz (_id integer primary key, date text, id_order text, description text, messanger text, category text, json text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** All pre-orders for the list, in order of their ids. */
    public Cursor queryAllPredz() {
        return database.query("predz", new String[]{"_id", "messanger", "date", "description"}, null, null, null, null, "_id");
    }

    /** The server's pre-orders (its "preorders" line) replace the rows kept from it before; local rows (empty json) stay. */
    public void saveServerPreOrders(JSONArray orders) throws JSONException {
        database.delete("predz", "json <> ''", null);
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            ContentValues values = new ContentValues();
            values.put("_id", order.getLong("id_order"));
            values.put("date", order.optString("dt_pre_order"));
            values.put("id_order", order.getString("id_order"));
            values.put("description", order.optString("info"));
            values.put("messanger", order.optString("firma"));
            values.put("category", order.optString("category"));
            values.put("json", order.toString());
            database.replace("predz", null, values);
        }
    }

    /** One pre-order with all its columns, positioned on its row; null when there is none. */
    public Cursor getOrder(long id) {
        Cursor cursor = database.query("predz", null, "_id = ?", new String[]{String.valueOf(id)}, null, null, null);
        if (cursor.moveToFirst())
            return cursor;
        cursor.close();
        return null;
    }
}

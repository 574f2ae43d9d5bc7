// Stand-in for LitePal's LitePalSupport (org.litepal:core), the base class of the app's stored entities:
// save() and update(id) on Android's SQLite.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.litepal.LitePalDB;

public class LitePalSupport {

    /**
     * Inserts this entity's fields as a row (replacing the row with the same id when the entity's own
     * id field is set) and writes the new row id into that field. false when the database refuses.
     */
    public boolean save() {
        try {
            SQLiteDatabase db = LitePalDB.database(getClass());
            ContentValues values = LitePalDB.values(this, true);
            long rowId = db.insertWithOnConflict(LitePalDB.tableName(getClass()), null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            if (rowId == -1) {
                return false;
            }
            LitePalDB.setId(this, rowId);
            return true;
        } catch (Exception e) {
            Log.e("LitePal", "save failed", e);
            return false;
        }
    }

    /**
     * Writes this entity's non-null fields onto the row with this id; returns the rows changed.
     */
    public int update(long id) {
        ContentValues values = LitePalDB.values(this, false);
        if (values.size() == 0) {
            return 0;
        }
        return LitePalDB.database(getClass()).update(LitePalDB.tableName(getClass()), values, "id = ?",
                new String[]{String.valueOf(id)});
    }
}

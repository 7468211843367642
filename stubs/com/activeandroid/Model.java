// Stand-in for the ActiveAndroid library: base class of the stored entities. Each instance is one
// row of the table named by the class's @Table, with an "Id" INTEGER PRIMARY KEY AUTOINCREMENT.
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public abstract class Model {
    // Row id; null until the instance is saved or when it was not read from the database.
    Long mId;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    /**
     * Inserts the row, or updates it when this instance already has an id. A row with that id
     * that was deleted meanwhile is inserted again under the same id. Returns the id, or -1 when
     * the insert failed.
     */
    public final Long save() {
        SQLiteDatabase db = Tables.open(getClass());
        String table = Tables.name(getClass());
        ContentValues values = Tables.values(this);
        if (mId != null && db.update(table, values, Tables.ID + " = ?", new String[]{mId.toString()}) > 0) {
            return mId;
        }
        if (mId != null) {
            values.put(Tables.ID, mId);
        }
        long id = db.insert(table, null, values);
        if (id != -1) {
            mId = id;
        }
        return id;
    }

    public final void delete() {
        if (mId != null) {
            Tables.open(getClass()).delete(Tables.name(getClass()), Tables.ID + " = ?", new String[]{mId.toString()});
        }
    }
}

// Stand-in for the ActiveAndroid library: new Delete().from(X.class).where(clause, args).execute()
// deletes the matching rows (every row without where). Arguments are bound, never concatenated.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.Tables;

public final class Delete {
    private Class<? extends Model> mType;
    private String mWhere;
    private Object[] mArgs = new Object[0];

    public Delete() {
    }

    public Delete from(Class<? extends Model> table) {
        mType = table;
        return this;
    }

    public Delete where(String clause, Object... args) {
        mWhere = clause;
        mArgs = args;
        return this;
    }

    public void execute() {
        String sql = "DELETE FROM " + Tables.name(mType) + (mWhere != null ? " WHERE " + mWhere : "");
        Tables.open(mType).execSQL(sql, Tables.bindArgs(mArgs));
    }
}

// Stand-in for the ActiveAndroid library: the FROM part of a Select, with its WHERE, GROUP BY and
// ORDER BY clauses. Arguments are bound to the clause's ? placeholders, never put in the SQL text.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;
import com.activeandroid.Tables;

import java.util.List;

public final class From {
    private final Class<? extends Model> mType;
    private final boolean mDistinct;
    private String mWhere;
    private Object[] mArgs = new Object[0];
    private String mGroupBy;
    private String mOrderBy;

    From(Class<? extends Model> type, boolean distinct) {
        mType = type;
        mDistinct = distinct;
    }

    public From where(String clause, Object... args) {
        mWhere = clause;
        mArgs = args;
        return this;
    }

    public From groupBy(String groupBy) {
        mGroupBy = groupBy;
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public <T extends Model> List<T> execute() {
        return query(null);
    }

    // The first matching row, or null when none matches.
    public <T extends Model> T executeSingle() {
        List<T> rows = query("1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    private <T extends Model> List<T> query(String limit) {
        StringBuilder sql = new StringBuilder(mDistinct ? "SELECT DISTINCT * FROM " : "SELECT * FROM ")
                .append(Tables.name(mType));
        if (mWhere != null) {
            sql.append(" WHERE ").append(mWhere);
        }
        if (mGroupBy != null) {
            sql.append(" GROUP BY ").append(mGroupBy);
        }
        if (mOrderBy != null) {
            sql.append(" ORDER BY ").append(mOrderBy);
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        Cursor cursor = Tables.open(mType).rawQuery(sql.toString(), Tables.stringArgs(mArgs));
        try {
            return Tables.load(mType, cursor);
        } finally {
            cursor.close();
        }
    }
}

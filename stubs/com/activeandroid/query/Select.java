// Stand-in for the ActiveAndroid library: start of a SELECT query, new Select().from(X.class)...
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    private boolean mDistinct = false;

    public Select() {
    }

    public Select distinct() {
        mDistinct = true;
        return this;
    }

    public From from(Class<? extends Model> table) {
        return new From(table, mDistinct);
    }
}

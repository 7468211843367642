// Stand-in for the ActiveAndroid library: a small ORM over Android's SQLite. initialize opens the
// database; each @Table model class gets its table (CREATE TABLE IF NOT EXISTS) on first use.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class ActiveAndroid {
    static final String TAG = "ActiveAndroid";
    private static final String DATABASE_NAME = "Application.db";
    private static final int DATABASE_VERSION = 1;

    private static SQLiteOpenHelper sHelper;
    private static boolean sLoggingEnabled = false;

    private ActiveAndroid() {
    }

    /**
     * Opens the database of this application. Called again (a new Application in the same
     * process), it closes the previous database and opens the one of the new context.
     */
    public static synchronized void initialize(Context context) {
        if (sHelper != null) {
            sHelper.close();
        }
        Tables.reset();
        sHelper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created from the model classes when they are first used.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static void setLoggingEnabled(boolean enabled) {
        sLoggingEnabled = enabled;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(context) was not called");
        }
        return sHelper.getWritableDatabase();
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    static void log(String sql) {
        if (sLoggingEnabled) {
            Log.v(TAG, sql);
        }
    }
}

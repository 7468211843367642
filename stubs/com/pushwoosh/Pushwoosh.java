// Stand-in for the Pushwoosh push service SDK (com.pushwoosh): a plain local push service. The
// hardware id is a UUID made on first use and kept in SharedPreferences, so it stays the same for
// the install; registering answers at once with a push token kept the same way.
package com.pushwoosh;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;

import java.util.UUID;

public class Pushwoosh {

    private static final String PREFS = "pushwoosh";
    private static final String KEY_HWID = "hwid";
    private static final String KEY_PUSH_TOKEN = "push_token";

    private static Pushwoosh instance;

    private Pushwoosh() {
    }

    public static synchronized Pushwoosh getInstance() {
        if (instance == null) {
            instance = new Pushwoosh();
        }
        return instance;
    }

    public String getHwid() {
        return storedId(KEY_HWID);
    }

    /**
     * Registration is answered at once with this install's push token.
     */
    public void registerForPushNotifications(Callback<String, Exception> callback) {
        String token = storedId(KEY_PUSH_TOKEN);
        if (callback != null) {
            callback.process(Result.fromData(token));
        }
    }

    /**
     * The SDK takes no context from the app, so it reads the running process's Application each
     * time.
     */
    private synchronized String storedId(String key) {
        SharedPreferences preferences = ActivityThread.currentApplication()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = preferences.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(key, id).apply();
        }
        return id;
    }
}

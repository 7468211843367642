package com.welvalor.somfy.view.doorkeeper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvalor.somfy.AppHost;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertTrue;

/** What the door keeper tests do as the user, and as another phone of the same account. */
final class Screens {

    static final String EMAIL = "ann@example.org";
    static final String PASSWORD = "Secret123";

    private Screens() {
    }

    /** Taps a view the user sees, then lets the app run (taps are debounced until it does). */
    static void tap(AppHost host, View view) {
        assertTrue("can't tap " + view, view.isShown() && view.isEnabled());
        view.performClick();
        host.run(50);
    }

    static void tap(AppHost host, Activity activity, int id) {
        tap(host, activity.findViewById(id));
    }

    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The fragment of this class the activity shows (a page of the add wizard). */
    static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A lock added from another phone of the account; returns its DEVICE_UID. */
    static String addLock(AppHost host, String name, String serial) throws IOException {
        return call(host, "actuator/add", new FormBody.Builder().add("ACTUATOR_NAME", name)
                .add("ACTUATOR_TZ", "Europe/Paris").add("DEVICE_OCSN", serial).build()).get("DEVICE_UID").getAsString();
    }

    /** A tag added to the account's site from another phone. */
    static void addTag(AppHost host, String serial) throws IOException {
        call(host, "opener/add", new FormBody.Builder().add("DEVICE_OCSN", serial).build());
    }

    private static JsonObject call(AppHost host, String page, FormBody form) throws IOException {
        HttpUrl url = HttpUrl.get(host.cloud.url() + "index.php").newBuilder().addQueryParameter("page", page)
                .addQueryParameter("json", "true").addQueryParameter("LOGIN", EMAIL)
                .addQueryParameter("PASSWORD", PASSWORD).build();
        Request request = new Request.Builder().url(url).post(form).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}

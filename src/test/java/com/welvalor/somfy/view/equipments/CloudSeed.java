package com.welvalor.somfy.view.equipments;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import standin.cloud.CloudStandIn;

/**
 * Fills the account's store on the cloud stand-in the way another phone of the same account
 * would: through the API's own pages, signed in with the account's password.
 */
public class CloudSeed {

    private final OkHttpClient client = new OkHttpClient();
    private final CloudStandIn cloud;
    private final String email;
    private final String password;

    public CloudSeed(CloudStandIn cloud, String email, String password) {
        this.cloud = cloud;
        this.email = email;
        this.password = password;
    }

    /** Adds a lock and returns its DEVICE_UID. */
    public String lock(String name, String serial) throws IOException {
        return call("actuator/add", new FormBody.Builder().add("ACTUATOR_NAME", name).add("ACTUATOR_GROUP_NAME", "App")
                .add("ACTUATOR_TZ", "Europe/Paris").add("DEVICE_OCSN", serial).build()).get("DEVICE_UID").getAsString();
    }

    /** Adds a reader (a keypad when keypad is true) to the lock and returns its DEVICE_UID. */
    public String reader(String lockId, String serial, boolean keypad) throws IOException {
        return call("reader/add", new FormBody.Builder().add("DEVICE_OCSN", serial).add("READER_LINKED_ACTUATOR_ID", lockId)
                .add("READER_KEYPAD", keypad ? "5" : "0").build()).get("DEVICE_UID").getAsString();
    }

    /** Registers a gateway with this MAC address and returns its DEVICE_UID. */
    public String gateway(String mac) throws IOException {
        String key = call("gateway/register", null).get("GTW_J").getAsString();
        return call("gateway/confirm_register", new FormBody.Builder().add("GTW_J", key).add("MAC_ADDRESS", mac).build())
                .get("DEVICE_UID").getAsString();
    }

    private JsonObject call(String page, FormBody form) throws IOException {
        HttpUrl url = HttpUrl.get(cloud.url() + "index.php").newBuilder().addQueryParameter("page", page)
                .addQueryParameter("json", "true").addQueryParameter("LOGIN", email).addQueryParameter("PASSWORD", password).build();
        Request.Builder request = new Request.Builder().url(url);
        if (form != null) {
            request.post(form);
        }
        try (Response response = client.newCall(request.build()).execute()) {
            JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (body.has("ERRORS")) {
                throw new IOException(page + ": " + body);
            }
            return body;
        }
    }
}

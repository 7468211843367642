package com.welvalor.somfy.view.account;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import standin.cloud.CloudStandIn;

/**
 * Another user's phone, signed in to the cloud stand-in as the given account: what it does there
 * (share a site, add a lock) the app under test then finds.
 */
final class OtherPhone {

    private final OkHttpClient client = new OkHttpClient();
    private final CloudStandIn cloud;
    private final String auth;

    OtherPhone(CloudStandIn cloud, String email, String password) {
        this.cloud = cloud;
        this.auth = "&LOGIN=" + email + "&PASSWORD=" + password;
    }

    private JsonObject call(String page, String query, FormBody form) throws IOException {
        Request.Builder request = new Request.Builder().url(cloud.url() + "index.php?page=" + page + "&json=true" + auth + query);
        if (form != null) {
            request.post(form);
        }
        try (Response response = client.newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /**
     * Invites someone to this account's site: a keyring user holding an app opener for the email
     * or, with a null email, for the mobile number (country code 1).
     */
    void invite(String email, String mobile) throws IOException {
        String userId = call("user/add", "", new FormBody.Builder().add("FIRSTNAME", "Gus").add("LASTNAME", "Guest").build())
                .get("USER_ID").getAsString();
        call("opener/assign", "&us=" + userId + "&type=6" + (email != null ? "&EMAIL=" + email : "&MOBILE_CC=1&MOBILE=" + mobile), null);
    }

    /** Adds a lock to this account's own site. */
    void addLock(String name, String serial) throws IOException {
        call("actuator/add", "", new FormBody.Builder().add("ACTUATOR_NAME", name).add("DEVICE_OCSN", serial).build());
    }
}

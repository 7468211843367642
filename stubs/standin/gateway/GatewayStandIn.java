/*
 * Stand-in for the Wi-Fi gateway, a device: its setup API (GatewayApi, "config?command=wifi"),
 * which a real gateway serves at http://192.168.4.1/ on its own access point "GATEWAY_<MAC>". A
 * plain server on loopback built on okhttp3 MockWebServer; the app reaches it through the system
 * property "gateway.endpoint", which start() sets to url(). It reads the home network's name and
 * password and the registration key (gtw_j) and cloud address (url) the app sends; when they name
 * the home network it can reach, it joins it and confirms its registration with the cloud
 * ("index.php?page=gateway/confirm_register", its MAC and the key), as the device does, before
 * answering. A request it cannot read gets an error answer.
 */
package standin.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class GatewayStandIn {

    /** System property holding the gateway's base URL; start() sets it, shutdown() clears it. */
    public static final String SETTING = "gateway.endpoint";

    private final MockWebServer server = new MockWebServer();
    private final OkHttpClient client = new OkHttpClient();
    private final String mac;
    private final String homeSsid;
    private final String homePassword;
    private final List<String> received = new ArrayList<>();

    /** A gateway with this MAC (no separators), within reach of the home network with this name and password. */
    public GatewayStandIn(String mac, String homeSsid, String homePassword) {
        this.mac = mac;
        this.homeSsid = homeSsid;
        this.homePassword = homePassword;
    }

    public void start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        server.start();
        System.setProperty(SETTING, url());
    }

    public String url() {
        return server.url("/").toString();
    }

    public void shutdown() throws IOException {
        System.clearProperty(SETTING);
        server.shutdown();
    }

    /** The name of the gateway's own access point. */
    public String ssid() {
        return "GATEWAY_" + mac;
    }

    /** The bodies of the setup requests received so far. */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    private synchronized MockResponse handle(RecordedRequest request) {
        String body = request.getBody().readUtf8();
        if (!"POST".equals(request.getMethod()) || !"/config".equals(request.getRequestUrl().encodedPath())
                || !"wifi".equals(request.getRequestUrl().queryParameter("command"))) {
            return answer(404, "_CORE_LANG_ERROR_PAGE_DENIED");
        }
        received.add(body);
        String ssid, password, key, cloud;
        try {
            JsonObject setup = JsonParser.parseString(body).getAsJsonObject()
                    .getAsJsonObject("Request").getAsJsonObject("Station");
            JsonObject station = setup.getAsJsonObject("Connect_Station");
            JsonObject user = setup.getAsJsonObject("User_id");
            ssid = station.get("ssid").getAsString();
            password = station.get("password").getAsString();
            key = user.get("gtw_j").getAsString();
            cloud = user.get("url").getAsString();
        } catch (RuntimeException e) {
            return answer(400, "_CORE_LANG_ERROR_INVALID_REQUEST");
        }
        if (ssid.equals(homeSsid) && password.equals(homePassword)) {
            confirmRegistration(cloud, key);
        }
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody("{}");
    }

    /** On the home network: tells the cloud this gateway is the one registered under the key. */
    private void confirmRegistration(String cloud, String key) {
        Request request = new Request.Builder()
                .url(cloud + "index.php?page=gateway/confirm_register&json=true")
                .post(new FormBody.Builder().add("MAC_ADDRESS", mac).add("GTW_J", key).build())
                .build();
        try (Response response = client.newCall(request).execute()) {
            response.body().string();
        } catch (IOException e) {
            // The cloud is out of reach: the gateway stays unregistered.
        }
    }

    private static MockResponse answer(int code, String error) {
        JsonObject item = new JsonObject();
        item.addProperty("CORE_ERROR", error);
        JsonArray errors = new JsonArray();
        errors.add(item);
        JsonObject body = new JsonObject();
        body.add("ERRORS", errors);
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body.toString());
    }
}

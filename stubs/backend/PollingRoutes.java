// Part of the backend stand-in (see BackendServer): the app's config polling and its background logs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PollingRoutes {
    private PollingRoutes() {
    }

    public static void register(BackendServer s) {
        // ApiEndpoints.POLLING_CONFIG_URL: PollingConfigParser reads the config keys at the top level.
        s.route("/api/polling/config", req -> {
            s.store.append("polling", new LinkedHashMap<>(req.params));
            return new BackendServer.Flat(config(s, req));
        });
        // ApiEndpoints.STATS_REPORT_URL: StatsReporter's failure reports of the background jobs.
        s.route("/api/log/stats", req -> {
            Map<String, String> entry = new LinkedHashMap<>();
            entry.put("accid", req.user());
            entry.put("type", req.param("type"));
            entry.put("code", req.param("code"));
            entry.put("detail", req.param("detail"));
            entry.put("msg", req.param("msg"));
            s.store.append("stats", entry);
            return null;
        });
        // ApiEndpoints.PUSH_REPORT_URL: PushReporter's received push messages.
        s.route("/api/log/push", req -> {
            Map<String, String> entry = new LinkedHashMap<>();
            entry.put("accid", req.user());
            entry.put("message", req.param("message"));
            entry.put("state", req.param("state"));
            s.store.append("push", entry);
            return null;
        });
    }

    /**
     * The config of data/config.json with the operators' overrides (store.shared(), by key) on top;
     * "app_audit" is on for the app versions listed in "audit_versions"; page paths ("/h5/...")
     * become addresses on the host the app called.
     */
    static Map<String, Object> config(BackendServer s, BackendServer.Request req) throws Exception {
        File file = s.dataFile("config.json");
        JsonObject config = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonElement auditVersions = config.remove("audit_versions");
        Map<String, Object> fields = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : config.entrySet()) {
            fields.put(e.getKey(), e.getValue());
        }
        synchronized (s.store) {
            fields.putAll(s.store.shared());
        }
        if (auditVersions != null && auditVersions.isJsonArray()
                && ((JsonArray) auditVersions).contains(new JsonPrimitive(req.param("version")))) {
            JsonObject audit = new JsonObject();
            audit.addProperty("onoff", true);
            fields.put("app_audit", audit);
        }
        String host = "http://" + req.header("host");
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            e.setValue(withHost(s.gson.toJsonTree(e.getValue()), host));
        }
        return fields;
    }

    private static JsonElement withHost(JsonElement value, String host) {
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() && value.getAsString().startsWith("/h5/")) {
            return new JsonPrimitive(host + value.getAsString());
        }
        if (value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) {
                e.setValue(withHost(e.getValue(), host));
            }
        } else if (value.isJsonArray()) {
            JsonArray array = value.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, withHost(array.get(i), host));
            }
        }
        return value;
    }
}

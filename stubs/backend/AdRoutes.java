// Part of the backend stand-in (see BackendServer): the ad endpoints.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AdRoutes {
    /** The store log that keeps every ad event received, one JSON object each. */
    public static final String AD_LOGS = "ad_logs";
    /** The store log that keeps the size of every batch of ad events received. */
    public static final String AD_LOG_BATCHES = "ad_log_batches";

    private AdRoutes() {
    }

    public static void register(BackendServer s) {
        // Low-price config per page type ({"pgType": {"ecpm", "limit_time"}}), from data/ad_low_price_config.json.
        s.route("/api/ad/low_price_config", req -> {
            File f = s.dataFile("ad_low_price_config.json");
            if (!f.isFile()) {
                return null;
            }
            return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        });

        // A batch of TopOn events: the body is {"data": text of {"content": [events], "param": {common params}}}
        // (the encryption stand-in leaves the text as it is). The log client reads "status" at the top level.
        s.route("/api/ad/log_report", req -> {
            JsonObject body = JsonParser.parseString(req.body).getAsJsonObject();
            JsonElement inner = body.has("data") ? body.get("data") : body;
            JsonObject payload = inner.isJsonPrimitive()
                    ? JsonParser.parseString(inner.getAsString()).getAsJsonObject() : inner.getAsJsonObject();
            JsonArray content = payload.getAsJsonArray("content");
            if (content == null || content.size() == 0) {
                throw new BackendServer.Failure("1001", "no content");
            }
            String accid = "";
            JsonObject param = payload.getAsJsonObject("param");
            if (param != null && param.has("accid")) {
                accid = param.get("accid").getAsString();
            }
            for (JsonElement event : content) {
                s.store.append(AD_LOGS, event.toString());
            }
            s.store.append(AD_LOG_BATCHES, content.size());
            s.store.user(accid).merge("ad_log_count", content.size(), (a, b) -> (Integer) a + (Integer) b);
            Map<String, Object> flat = new LinkedHashMap<>();
            flat.put("status", "0");
            return new BackendServer.Flat(flat);
        });
    }
}

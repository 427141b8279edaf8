// Backend stand-in routes of the main area: the update check and the user's assets.
package backend;

import java.io.FileReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MainRoutes {
    private MainRoutes() {
    }

    public static void register(BackendServer s) {
        // The newest version is data/main/app_update.json; an update exists when it is above the caller's appver.
        s.route("/api/app/update", req -> {
            Map<?, ?> latest;
            try (Reader in = new FileReader(s.dataFile("main/app_update.json"), StandardCharsets.UTF_8)) {
                latest = s.gson.fromJson(in, Map.class);
            }
            String version = String.valueOf(latest.get("version"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("has_update", compare(version, req.param("appver")) > 0);
            out.put("version", version);
            out.put("desc", latest.get("desc"));
            out.put("url", latest.get("url"));
            return out;
        });
        // What is stored for the user: coins, money and cash balance (other routes add to them).
        s.route("/api/user/asset", req -> {
            if (req.user().isEmpty()) {
                throw new BackendServer.Failure("1001", "not logged in");
            }
            Map<String, Object> user = s.store.user(req.user());
            Map<String, Object> out = new LinkedHashMap<>();
            synchronized (s.store) {
                // The keys the cash, sign and walk routes keep: "coins" and "cash_fen" (cash in fen).
                String money = String.format(java.util.Locale.US, "%.2f",
                        ((Number) user.getOrDefault("cash_fen", 0L)).longValue() / 100.0);
                out.put("coin", user.getOrDefault("coins", 0L));
                out.put("money", money);
                out.put("balance", money);
            }
            return out;
        });
    }

    /** Compares dotted versions number by number. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

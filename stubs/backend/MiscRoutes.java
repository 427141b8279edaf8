// Part of the backend stand-in (see BackendServer): the misc area's endpoints (idiom notebook, system
// messages, red packet group, push tags and alias).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MiscRoutes {
    static final long DAY = 24L * 60 * 60 * 1000;

    private MiscRoutes() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> notes(BackendServer s, String user) {
        return (Map<String, Object>) s.store.user(user).computeIfAbsent("idiom_notes", k -> new LinkedHashMap<String, Object>());
    }

    public static void register(BackendServer s) {
        // The notebook by age: added in the last 7 days, 7 to 30 days ago, longer ago; newest first.
        s.route("/api/idiom/notes", req -> {
            Map<String, Object> notes = notes(s, req.user());
            long now = System.currentTimeMillis();
            Map<String, List<Map<String, Object>>> data = new LinkedHashMap<>();
            data.put("notebook_new", new ArrayList<>());
            data.put("notebook_week", new ArrayList<>());
            data.put("notebook_month", new ArrayList<>());
            synchronized (notes) {
                notes.entrySet().stream()
                        .sorted((a, b) -> Long.compare(((Number) b.getValue()).longValue(), ((Number) a.getValue()).longValue()))
                        .forEach(e -> {
                            long time = ((Number) e.getValue()).longValue();
                            long age = now - time;
                            String category = age < 7 * DAY ? "notebook_new" : age < 30 * DAY ? "notebook_week" : "notebook_month";
                            Map<String, Object> note = new LinkedHashMap<>();
                            note.put("idiom", e.getKey());
                            note.put("time", time);
                            data.get(category).add(note);
                        });
            }
            return data;
        });
        s.route("/api/idiom/note_update", req -> {
            String idiom = req.param("idiom");
            String action = req.param("action");
            if (idiom.isEmpty()) {
                throw new BackendServer.Failure("1001", "no idiom");
            }
            Map<String, Object> notes = notes(s, req.user());
            synchronized (notes) {
                if ("add".equals(action)) {
                    notes.put(idiom, System.currentTimeMillis());
                } else if ("remove".equals(action)) {
                    notes.remove(idiom);
                } else {
                    throw new BackendServer.Failure("1002", "unknown action " + action);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("idiom", idiom);
                data.put("collected", notes.containsKey(idiom));
                return data;
            }
        });
        // System messages: those to everyone (log "system_messages") and the user's own, newest first.
        s.route("/api/message/system", req -> {
            List<Object> all = new ArrayList<>(s.store.log("system_messages"));
            Object own = s.store.user(req.user()).get("messages");
            if (own instanceof List) {
                all.addAll((List<?>) own);
            }
            all.sort((a, b) -> Long.compare(time(b), time(a)));
            return all;
        });
        // A red packet of the group chat: the first three give 100 coins, later ones 20.
        s.route("/api/red_packet_group/open", req -> {
            if (req.user().isEmpty()) {
                throw new BackendServer.Failure("1003", "not logged in");
            }
            Map<String, Object> user = s.store.user(req.user());
            synchronized (user) {
                int claimed = ((Number) user.getOrDefault("red_packet_group_claimed", 0)).intValue() + 1;
                int coin = claimed <= 3 ? 100 : 20;
                user.put("red_packet_group_claimed", claimed);
                user.put("red_packet_group_coins", ((Number) user.getOrDefault("red_packet_group_coins", 0)).intValue() + coin);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("coin", coin);
                data.put("claimed", claimed);
                return data;
            }
        });
        s.route("/api/push/tags", req -> {
            String cid = req.param("cid");
            if (cid.isEmpty()) {
                throw new BackendServer.Failure("1004", "no cid");
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("cid", cid);
            entry.put("appver", req.param("appver"));
            s.store.append("push_tags", entry);
            return entry;
        });
        // Binds the device's push cid to the signed-in account.
        s.route("/api/push/alias", req -> {
            String cid = req.param("cid");
            if (cid.isEmpty() || req.user().isEmpty()) {
                throw new BackendServer.Failure("1005", "no cid or account");
            }
            s.store.user(req.user()).put("push_cid", cid);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("alias", req.user());
            data.put("cid", cid);
            return data;
        });
    }

    private static long time(Object message) {
        Object t = message instanceof Map ? ((Map<?, ?>) message).get("time") : null;
        return t instanceof Number ? ((Number) t).longValue() : 0L;
    }
}

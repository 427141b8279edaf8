// Part of the backend stand-in (see BackendServer): what the backend stores, per user and app-wide.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    private final Map<String, Map<String, Object>> users = new HashMap<>();
    private final Map<String, List<Object>> logs = new HashMap<>();
    private final Map<String, Object> shared = new HashMap<>();

    /** The stored values of one user (by account id), created empty on first use. */
    public synchronized Map<String, Object> user(String accid) {
        return users.computeIfAbsent(accid, k -> new HashMap<>());
    }

    /** App-wide values the backend's operators set (e.g. overrides of the served config). */
    public synchronized Map<String, Object> shared() {
        return shared;
    }

    /** Appends an entry to a named log (ad logs received, withdraw records...). */
    public synchronized void append(String log, Object entry) {
        logs.computeIfAbsent(log, k -> new ArrayList<>()).add(entry);
    }

    public synchronized List<Object> log(String log) {
        return new ArrayList<>(logs.getOrDefault(log, new ArrayList<>()));
    }
}

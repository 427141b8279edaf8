// Walk area endpoints of the backend stand-in: step data (steps the app reports, today's totals, luck
// bubbles, the five step stages), stage and bubble rewards, step exchange, the step chart and the home
// activities guide. Everything is kept per user and per day in the store.
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WalkRoutes {
    static final int[] STAGE_TARGETS = {1000, 3000, 6000, 8000, 10000};
    static final int[] STAGE_COINS = {10, 20, 30, 40, 50};
    /** Coins for a rewarded video watched from a page. */
    static final int VIDEO_COINS = 20;
    static final int EXCHANGE_MAX_STEP = 10000;
    static final int EXCHANGE_SINGLE_MAX_STEP = 3000;
    static final int DAY_GOAL = 7000;

    private WalkRoutes() {
    }

    public static void register(BackendServer s) {
        s.route("/api/step/data", req -> {
            Map<String, Object> u = user(s, req);
            int reported = parseInt(req.param("and_step"));
            int steps = Math.max(steps(u, today()), reported);
            u.put("walk_steps_" + today(), steps);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("illegal", "0");
            data.put("sync_wx_status", "1");
            data.put("and_step", steps);
            data.put("reapply_stage_status", 0);
            data.put("stage_repair_status", 0);
            Map<String, Object> todayData = new LinkedHashMap<>();
            todayData.put("distance", Math.round(steps * 0.7) / 1000.0);
            todayData.put("calorie", Math.round(steps * 0.4) / 10.0);
            todayData.put("step_time", steps / 100);
            data.put("today_data", todayData);
            List<Object> bubbles = new ArrayList<>();
            for (int k = 1; k <= 3; k++) {
                if (!flag(u, "walk_bubble_" + today() + "_" + k)) {
                    Map<String, Object> b = new LinkedHashMap<>();
                    b.put("id", k);
                    b.put("coin", 10 * k);
                    b.put("type", k);
                    b.put("step", 0);
                    b.put("display", true);
                    b.put("series", 0);
                    b.put("series_status", 0);
                    bubbles.add(b);
                }
            }
            data.put("luck_bubble", bubbles);
            data.put("stage_list", stageList(u));
            return data;
        });
        s.route("/api/step/stage_list", req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("stage_list", stageList(user(s, req)));
            return data;
        });
        s.route("/api/step/stage_reward", req -> {
            Map<String, Object> u = user(s, req);
            int n = stage(req);
            if (flag(u, claimedKey(n))) {
                throw new BackendServer.Failure("1004", "该阶段奖励已领取");
            }
            if (steps(u, today()) < STAGE_TARGETS[n - 1]) {
                throw new BackendServer.Failure("1005", "步数未达标");
            }
            u.put(claimedKey(n), true);
            return pay(s, u, req, "stage", STAGE_COINS[n - 1], true);
        });
        s.route("/api/step/stage_cashback", req -> {
            Map<String, Object> u = user(s, req);
            int n = stage(req);
            if (!flag(u, claimedKey(n)) || flag(u, cashbackKey(n))) {
                throw new BackendServer.Failure("1006", "暂无可翻倍的奖励");
            }
            requireAd(req);
            u.put(cashbackKey(n), true);
            return pay(s, u, req, "stage_cashback", STAGE_COINS[n - 1], true);
        });
        s.route("/api/walk/bubble_reward", req -> {
            Map<String, Object> u = user(s, req);
            int type = parseInt(req.param("type"));
            int k = type > 4 ? type - 4 : type;
            if (k < 1 || k > 3) {
                throw new BackendServer.Failure("1007", "没有这个气泡");
            }
            requireAd(req);
            String key = "walk_bubble_" + today() + "_" + k;
            if (flag(u, key)) {
                throw new BackendServer.Failure("1004", "该气泡已领取");
            }
            u.put(key, true);
            return pay(s, u, req, "bubble", 10 * k, false);
        });
        s.route("/api/walk/video_reward", req -> {
            Map<String, Object> u = user(s, req);
            requireAd(req);
            return pay(s, u, req, "video", VIDEO_COINS, false);
        });
        s.route("/api/step/exchange", req -> exchangeInfo(user(s, req)));
        s.route("/api/step/exchange_coin", req -> {
            Map<String, Object> u = user(s, req);
            Map<String, Object> info = exchangeInfo(u);
            int wait = (Integer) info.get("wait_claim_step");
            if ((Integer) info.get("wait_claim_coin") < 5) {
                throw new BackendServer.Failure("1008", "可兑换的步数不足");
            }
            u.put("walk_exchanged_" + today(), (Integer) info.get("claimed_step") + wait);
            return pay(s, u, req, "exchange", wait / 100, false);
        });
        s.route("/api/step/exchange_bubble", req -> {
            Map<String, Object> u = user(s, req);
            String key = "walk_xbubble_" + today() + "_" + req.param("idx");
            if (flag(u, key)) {
                throw new BackendServer.Failure("1004", "该气泡已领取");
            }
            u.put(key, true);
            int num = parseInt(req.param("got_num"));
            u.put("walk_steps_" + today(), steps(u, today()) + num);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("reward_num", String.valueOf(num));
            data.put("reward_type", "step");
            return data;
        });
        s.route("/api/step/chart", req -> {
            Map<String, Object> u = user(s, req);
            List<Object> days = new ArrayList<>();
            for (int i = 6; i >= 0; i--) {
                String day = LocalDate.now().minusDays(i).toString();
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("date", day);
                d.put("step", steps(u, day));
                d.put("goal", DAY_GOAL);
                days.add(d);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", days);
            return data;
        });
        s.route("/api/home/activities_guide", req -> {
            user(s, req);
            return config(s, "walk_activities_guide.json");
        });
        s.route("/api/home/activities_guide_float", req -> {
            user(s, req);
            return config(s, "walk_guide_float_banner.json");
        });
    }

    private static Map<String, Object> user(BackendServer s, BackendServer.Request req) throws BackendServer.Failure {
        if (req.user().isEmpty()) {
            throw new BackendServer.Failure("1002", "请先登录");
        }
        return s.store.user(req.user());
    }

    static String today() {
        return LocalDate.now().toString();
    }

    private static String claimedKey(int n) {
        return "walk_stage_claimed_" + today() + "_" + n;
    }

    private static String cashbackKey(int n) {
        return "walk_stage_cashback_" + today() + "_" + n;
    }

    private static int steps(Map<String, Object> u, String day) {
        Object v = u.get("walk_steps_" + day);
        return v instanceof Integer ? (Integer) v : 0;
    }

    private static boolean flag(Map<String, Object> u, String key) {
        return Boolean.TRUE.equals(u.get(key));
    }

    private static int stage(BackendServer.Request req) throws BackendServer.Failure {
        int n = parseInt(req.param("stage"));
        if (n < 1 || n > STAGE_TARGETS.length) {
            throw new BackendServer.Failure("1003", "没有这个阶段");
        }
        return n;
    }

    /** A reward after a video needs the video's result: played (0), already active (-2) or filtered (3). */
    private static void requireAd(BackendServer.Request req) throws BackendServer.Failure {
        String status = req.param("ad_status");
        if (!status.equals("0") && !status.equals("-2") && !status.equals("3")) {
            throw new BackendServer.Failure("1009", "请先观看视频");
        }
    }

    /** The five stages, numbered 1 to 5 (the number is also the stage's id). */
    static List<Object> stageList(Map<String, Object> u) {
        int steps = steps(u, today());
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < STAGE_TARGETS.length; i++) {
            int n = i + 1;
            Map<String, Object> st = new LinkedHashMap<>();
            st.put("id", n);
            st.put("stage_no", n);
            st.put("target_step", STAGE_TARGETS[i]);
            st.put("coin", STAGE_COINS[i]);
            boolean claimed = flag(u, claimedKey(n));
            st.put("status", claimed ? 1 : steps >= STAGE_TARGETS[i] ? 3 : 0);
            st.put("can_receive", claimed && !flag(u, cashbackKey(n)) ? 1 : 0);
            list.add(st);
        }
        return list;
    }

    private static Map<String, Object> exchangeInfo(Map<String, Object> u) {
        int claimed = u.get("walk_exchanged_" + today()) instanceof Integer ? (Integer) u.get("walk_exchanged_" + today()) : 0;
        int wait = Math.min(Math.min(steps(u, today()), EXCHANGE_MAX_STEP) - claimed, EXCHANGE_SINGLE_MAX_STEP);
        wait = Math.max(wait, 0);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("max_step", EXCHANGE_MAX_STEP);
        data.put("claimed_step", claimed);
        data.put("single_max_step", EXCHANGE_SINGLE_MAX_STEP);
        data.put("wait_claim_step", wait);
        data.put("wait_claim_coin", wait / 100);
        data.put("type", 1);
        return data;
    }

    private static Map<String, Object> pay(BackendServer s, Map<String, Object> u, BackendServer.Request req, String kind, int coin, boolean withStages) {
        u.put("coins", ((Number) u.getOrDefault("coins", 0L)).longValue() + coin);
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("user", req.user());
        entry.put("kind", kind);
        entry.put("coin", coin);
        entry.put("params", new LinkedHashMap<>(req.params));
        s.store.append("walk_rewards", entry);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("coin", coin);
        if (withStages) {
            data.put("stage_list", stageList(u));
        }
        return data;
    }

    private static Object config(BackendServer s, String name) throws Exception {
        String json = new String(Files.readAllBytes(s.dataFile(name).toPath()), StandardCharsets.UTF_8);
        return new Gson().fromJson(json, new TypeToken<Map<String, Object>>() { }.getType());
    }

    private static int parseInt(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

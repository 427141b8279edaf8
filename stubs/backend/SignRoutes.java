// The sign area's endpoints of the backend stand-in: the 7-day sign-in (info and claim), the sign
// calendar and its goal rewards, the task centre's task rewards and the "video_tx" video cash task.
// Every answer is computed from the request and the user's stored values: "sign_num" days signed,
// "sign_last" the date of the last sign-in, "sign_dates" the dates signed, "goal_<days>" goal
// rewards claimed, "task_<id>_<date>" claims of a task that day, "coins" and "cash_fen" (as the
// cash routes keep them), "vc_*" the video cash task's rounds.
package backend;

import com.google.gson.Gson;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SignRoutes {
    /** The money (yuan) and coins of each of the 7 sign-in days. */
    static final String[] DAY_MONEY = {"0.3", "0.5", "0.8", "1", "1.5", "2", "5"};
    static final int[] DAY_COIN = {10, 20, 30, 40, 50, 60, 100};
    /** Coins of the task centre's fixed tasks, and how often each may be claimed a day. */
    static final Map<String, int[]> TASKS = new LinkedHashMap<>();
    /** Coins of the calendar's goal rewards, by days signed. */
    static final Map<Integer, Integer> GOALS = new LinkedHashMap<>();

    static {
        GOALS.put(3, 100);
        GOALS.put(7, 300);
        TASKS.put("3", new int[]{300, 1});
        TASKS.put("4", new int[]{200, 1});
        TASKS.put("5", new int[]{100, 1});
        TASKS.put("8", new int[]{50, 5});
        TASKS.put("11", new int[]{100, 1});
        TASKS.put("15", new int[]{30, 3});
    }

    private SignRoutes() {
    }

    public static void register(BackendServer s) {
        s.route("/api/sign/info", req -> signInfo(user(s, req)));
        s.route("/api/sign/award", req -> {
            Map<String, Object> u = user(s, req);
            int signed = num(u, "sign_num");
            if (signedToday(u) || signed >= DAY_MONEY.length) {
                throw new BackendServer.Failure("3001", "今天已签到");
            }
            // Only today's day (the one after the days signed) can be claimed.
            if (!String.valueOf(signed + 1).equals(req.param("id"))) {
                throw new BackendServer.Failure("3002", "不能领取这一天的奖励");
            }
            long fen = Math.round(Double.parseDouble(DAY_MONEY[signed]) * 100);
            u.put("sign_num", signed + 1);
            u.put("sign_last", LocalDate.now().toString());
            signDates(u).add(LocalDate.now().toString());
            u.put("cash_fen", ((Number) u.getOrDefault("cash_fen", 0L)).longValue() + fen);
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("accid", req.user());
            entry.put("day", signed + 1);
            entry.put("date", LocalDate.now().toString());
            entry.put("fen", fen);
            s.store.append("sign", entry);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("award", String.valueOf(fen));
            data.put("award_type", "1");
            return data;
        });
        s.route("/api/sign/calendar", req -> {
            Map<String, Object> u = user(s, req);
            List<String> dates = signDates(u);
            List<Map<String, Object>> days = new ArrayList<>();
            for (int i = 0; i < dates.size(); i++) {
                int goal = i + 1;
                Map<String, Object> day = new LinkedHashMap<>();
                day.put("date", dates.get(i));
                day.put("signver", "");
                if (GOALS.containsKey(goal)) {
                    boolean claimed = u.containsKey("goal_" + goal);
                    day.put("type", claimed ? 1 : 16);
                    day.put("box", true);
                    day.put("goal", goal);
                    day.put("rewardnum", String.valueOf(GOALS.get(goal)));
                } else {
                    day.put("type", 2);
                }
                days.add(day);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("sign_days", dates.size());
            data.put("today", LocalDate.now().toString());
            data.put("week_mode", 0);
            data.put("coins", ((Number) u.getOrDefault("coins", 0L)).longValue());
            data.put("days", days);
            return data;
        });
        s.route("/api/sign/goal_reward", req -> {
            Map<String, Object> u = user(s, req);
            int goal;
            try {
                goal = Integer.parseInt(req.param("goal"));
            } catch (NumberFormatException e) {
                throw new BackendServer.Failure("3003", "没有这个目标");
            }
            int days = signDates(u).size();
            if (!GOALS.containsKey(goal) || days < goal) {
                throw new BackendServer.Failure("3003", "还没有达到目标");
            }
            if (u.containsKey("goal_" + goal)) {
                throw new BackendServer.Failure("3004", "奖励已领取");
            }
            boolean doubled = "1".equals(req.param("double"));
            int coins = GOALS.get(goal) * (doubled ? 2 : 1);
            u.put("goal_" + goal, coins);
            u.put("coins", ((Number) u.getOrDefault("coins", 0L)).longValue() + coins);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isbonus", 1);
            data.put("signver", "");
            data.put("days", days);
            data.put("extranum", coins);
            data.put("rewardnum", coins);
            data.put("isextra", doubled ? 1 : 0);
            return data;
        });
        s.route("/api/task/reward", req -> {
            Map<String, Object> u = user(s, req);
            String id = req.param("id");
            int[] task = TASKS.getOrDefault(id, new int[]{20, 1});
            String key = "task_" + id + "_" + LocalDate.now();
            int done = num(u, key);
            if (done >= task[1]) {
                throw new BackendServer.Failure("3101", "任务奖励已领取");
            }
            u.put(key, done + 1);
            long coins = ((Number) u.getOrDefault("coins", 0L)).longValue() + task[0];
            u.put("coins", coins);
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("accid", req.user());
            entry.put("id", id);
            entry.put("coin", task[0]);
            entry.put("ad_value", req.param("ad_value"));
            s.store.append("task_reward", entry);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", id);
            data.put("amount", String.valueOf(task[0]));
            data.put("need_coin", coins);
            data.put("now_count", done + 1);
            data.put("total_count", task[1]);
            data.put("need_cash", 0);
            data.put("need_bag_cash", 0);
            return data;
        });
        s.route("/api/video_cash/config", req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("infos", new Gson().toJson(videoCash(user(s, req))));
            return data;
        });
        s.route("/api/video_cash/reward", req -> videoCashReward(s, req));
    }

    private static Map<String, Object> signInfo(Map<String, Object> u) {
        int signed = num(u, "sign_num");
        boolean today = signedToday(u);
        boolean open = !today && signed < DAY_MONEY.length;
        List<Map<String, Object>> days = new ArrayList<>();
        for (int i = 0; i < DAY_MONEY.length; i++) {
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("id", String.valueOf(i + 1));
            day.put("status", i < signed ? "2" : (i == signed && open ? "1" : "0"));
            day.put("time", "第" + (i + 1) + "天");
            day.put("show_money", DAY_MONEY[i]);
            day.put("coin", DAY_COIN[i]);
            days.add(day);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        // "1": a day can be claimed now.
        data.put("status", open ? "1" : "0");
        data.put("sign_num", signed);
        data.put("max_money", DAY_MONEY[DAY_MONEY.length - 1]);
        data.put("bonus", DAY_COIN[Math.min(signed, DAY_COIN.length - 1)]);
        data.put("sign_info", days);
        return data;
    }

    private static Map<String, Object> videoCash(Map<String, Object> u) {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("v1", num(u, "vc_v1"));
        config.put("v2", num(u, "vc_v2"));
        config.put("v3", ((Number) u.getOrDefault("vc_v3", 0L)).longValue());
        config.put("status", num(u, "vc_status"));
        config.put("now_times", num(u, "vc_times"));
        config.put("countdown", 0);
        return config;
    }

    /** Rounds v1 and v2 give coins, v3 the cash (then status 2), withdraw pays it out once. */
    private static Object videoCashReward(BackendServer s, BackendServer.Request req) throws BackendServer.Failure {
        Map<String, Object> u = user(s, req);
        String target = req.param("target");
        Map<String, Object> data = new LinkedHashMap<>();
        switch (target) {
            case "v1":
            case "v2": {
                if (num(u, "vc_" + target) > 0) {
                    throw new BackendServer.Failure("4", "已领取");
                }
                u.put("vc_" + target, 1);
                u.put("vc_times", num(u, "vc_times") + 1);
                int coin = "v1".equals(target) ? 50 : 80;
                u.put("coins", ((Number) u.getOrDefault("coins", 0L)).longValue() + coin);
                data.put("coin", String.valueOf(coin));
                return data;
            }
            case "v3":
                if (num(u, "vc_status") == 2) {
                    throw new BackendServer.Failure("4", "已领取");
                }
                u.put("vc_v3", System.currentTimeMillis());
                u.put("vc_status", 2);
                u.put("vc_times", num(u, "vc_times") + 1);
                data.put("tq_value", "0.3");
                data.put("pay_type", "wechat");
                return data;
            case "withdraw":
                if (num(u, "vc_status") != 2) {
                    throw new BackendServer.Failure("4", "没有可提现的金额");
                }
                u.put("vc_status", 3);
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("accid", req.user());
                entry.put("source", "video_tx");
                entry.put("fen", 30);
                s.store.append("video_cash_withdraw", entry);
                data.put("tq_id", "vc" + s.store.log("video_cash_withdraw").size());
                data.put("tq_value", "0.3");
                data.put("pay_type", "wechat");
                return data;
            default:
                throw new BackendServer.Failure("3201", "未知的领取类型");
        }
    }

    @SuppressWarnings("unchecked")
    private static List<String> signDates(Map<String, Object> u) {
        return (List<String>) u.computeIfAbsent("sign_dates", k -> new ArrayList<String>());
    }

    private static boolean signedToday(Map<String, Object> u) {
        return LocalDate.now().toString().equals(u.get("sign_last"));
    }

    private static Map<String, Object> user(BackendServer s, BackendServer.Request req) throws BackendServer.Failure {
        if (req.user().isEmpty()) {
            throw new BackendServer.Failure("1001", "请先登录");
        }
        return s.store.user(req.user());
    }

    private static int num(Map<String, Object> u, String key) {
        return ((Number) u.getOrDefault(key, 0)).intValue();
    }
}

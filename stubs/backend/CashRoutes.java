// The cash area's endpoints of the backend stand-in: the recharge (withdraw options) list, the
// video cash task, WeChat binding and withdrawals. Every answer is computed from the request and
// the user's stored values: "now_ad" videos watched for the video cash item, "cash_fen" cash
// balance, "round_now" packets opened this round, "wechat" the bound account's profile and "openid" the bound
// WeChat account itself (the login routes bind it under that key too).
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CashRoutes {
    /** Packets per round of the video cash task; the lucky draw comes after the last. */
    static final int ROUND_MAX = 3;
    /** Videos to watch before the video cash item can be withdrawn. */
    static final int VIDEOS_TO_CASH = 4;

    private CashRoutes() {
    }

    public static void register(BackendServer s) {
        s.route("/api/recharge/items", req -> {
            Map<String, Object> u = user(s, req);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", rechargeItems(u));
            return data;
        });
        s.route("/api/recharge/video_count", req -> {
            Map<String, Object> u = user(s, req);
            int watched = num(u, "now_ad");
            int nowAd = parseInt(req.param("now_ad"), -1);
            // The count the client saw must be the stored one, so a repeat upload counts once.
            if (nowAd != watched) {
                throw new BackendServer.Failure("2101", "观看次数不一致");
            }
            u.put("now_ad", Math.min(watched + 1, VIDEOS_TO_CASH));
            return null;
        });
        s.route("/api/wechat/bind_status", req -> {
            Map<String, Object> u = user(s, req);
            Object account = u.get("wechat");
            if (account == null && u.get("openid") != null) {
                // Bound at login or from the account screen (LoginRoutes keeps the openid alone).
                Map<String, Object> bound = new LinkedHashMap<>();
                bound.put("openid", u.get("openid"));
                account = bound;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("chatAccount", account == null ? new LinkedHashMap<>() : account);
            return data;
        });
        s.route("/api/wechat/bind", req -> {
            Map<String, Object> u = user(s, req);
            if (req.param("openid").isEmpty()) {
                throw new BackendServer.Failure("2201", "微信授权失败");
            }
            Map<String, Object> account = new LinkedHashMap<>();
            account.put("openid", req.param("openid"));
            account.put("unionid", req.param("unionid"));
            account.put("nick", req.param("nick"));
            account.put("headpic", req.param("headpic"));
            u.put("wechat", account);
            u.put("openid", req.param("openid"));
            s.store.user("#openid").put(req.param("openid"), req.user());
            return null;
        });
        s.route("/api/withdraw", req -> withdraw(s, req));
        s.route("/api/video_task/info", req -> taskInfo(user(s, req)));
        s.route("/api/video_task/open", req -> {
            Map<String, Object> u = user(s, req);
            int round = num(u, "round_now");
            if (round >= ROUND_MAX) {
                throw new BackendServer.Failure("3001", "本轮红包已开完");
            }
            // Even packets of a round hold cash (fen), odd ones coins.
            int type = round % 2 == 0 ? 1 : 2;
            long reward = type == 1 ? 30 + 10L * round : 100L * (round + 1);
            u.put("round_now", round + 1);
            u.put("double_type", type);
            u.put("double_reward", reward);
            return credit(u, type, reward);
        });
        s.route("/api/video_task/double", req -> {
            Map<String, Object> u = user(s, req);
            Object type = u.remove("double_type");
            Object reward = u.remove("double_reward");
            if (type == null) {
                throw new BackendServer.Failure("3002", "没有可翻倍的红包");
            }
            return credit(u, (Integer) type, (Long) reward);
        });
        s.route("/api/video_task/draw", req -> {
            Map<String, Object> u = user(s, req);
            if (num(u, "round_now") < ROUND_MAX) {
                throw new BackendServer.Failure("3003", "看完本轮视频才能抽奖");
            }
            int count = num(u, "draws") + 1;
            u.put("draws", count);
            u.put("round_now", 0);
            u.remove("double_type");
            u.remove("double_reward");
            // Every other draw wins cash, growing with the draws made.
            int win = count % 2;
            long fen = win == 1 ? 50L * count : 0;
            u.put("cash_fen", cash(u) + fen);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("win", win);
            data.put("money", yuan(fen));
            data.put("count", count);
            return data;
        });
    }

    private static Map<String, Object> user(BackendServer s, BackendServer.Request req) throws BackendServer.Failure {
        if (req.user().isEmpty()) {
            throw new BackendServer.Failure("401", "请先登录");
        }
        return s.store.user(req.user());
    }

    static List<Map<String, Object>> rechargeItems(Map<String, Object> u) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (!Boolean.TRUE.equals(u.get("withdrawn_6"))) {
            list.add(item("6", "1", "0.3", "0.3", "新人专享"));
        }
        if (!Boolean.TRUE.equals(u.get("withdrawn_7"))) {
            int nowAd = num(u, "now_ad");
            // "3": videos still to watch, "1": all watched, ready to withdraw.
            Map<String, Object> video = item("7", nowAd >= VIDEOS_TO_CASH ? "1" : "3", "5", "5", "看视频提现");
            video.put("now_ad", nowAd);
            list.add(video);
        }
        list.add(item("5", "1", yuan(cash(u)), yuan(cash(u)), ""));
        list.add(item("1", "1", "50", "50", ""));
        list.add(item("1", "1", "150", "150", ""));
        return list;
    }

    private static Map<String, Object> item(String source, String status, String moeny, String price, String label) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("source", source);
        m.put("status", status);
        m.put("moeny", moeny);
        m.put("price", price);
        m.put("label", label);
        return m;
    }

    private static Object withdraw(BackendServer s, BackendServer.Request req) throws BackendServer.Failure {
        Map<String, Object> u = user(s, req);
        String source = req.param("source");
        BigDecimal amount;
        try {
            amount = new BigDecimal(req.param("amount"));
        } catch (NumberFormatException e) {
            throw new BackendServer.Failure("2002", "提现金额有误");
        }
        if (amount.signum() <= 0) {
            throw new BackendServer.Failure("2002", "提现金额有误");
        }
        String account;
        if ("alipay".equals(req.param("pay_way"))) {
            account = req.param("account");
            if (account.isEmpty()) {
                throw new BackendServer.Failure("2005", "请填写支付宝账号");
            }
        } else {
            @SuppressWarnings("unchecked")
            Map<String, Object> wechat = (Map<String, Object>) u.get("wechat");
            Object openid = wechat != null ? wechat.get("openid") : u.get("openid");
            if (openid == null) {
                throw new BackendServer.Failure("2001", "请先绑定微信");
            }
            account = String.valueOf(openid);
            if (!req.param("openid").isEmpty() && !req.param("openid").equals(account)) {
                throw new BackendServer.Failure("2001", "微信账号与绑定的不一致");
            }
        }
        long fen = amount.movePointRight(2).longValue();
        if ("6".equals(source) || "7".equals(source)) {
            Map<String, Object> offered = null;
            for (Map<String, Object> it : rechargeItems(u)) {
                if (source.equals(it.get("source"))) {
                    offered = it;
                }
            }
            if (offered == null) {
                throw new BackendServer.Failure("2003", "该提现已领取");
            }
            if (!"1".equals(offered.get("status"))) {
                throw new BackendServer.Failure("2004", "看完视频才能提现");
            }
            if (new BigDecimal((String) offered.get("price")).compareTo(amount) < 0) {
                throw new BackendServer.Failure("2002", "提现金额有误");
            }
            u.put("withdrawn_" + source, true);
        } else {
            // Every other source (balance items, lucky draws) is paid from the cash balance.
            if (fen > cash(u)) {
                throw new BackendServer.Failure("2006", "余额不足");
            }
            u.put("cash_fen", cash(u) - fen);
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("accid", req.user());
        record.put("amount", amount.toPlainString());
        record.put("source", source);
        record.put("type", req.param("type"));
        record.put("account", account);
        s.store.append("withdraw", record);
        return record;
    }

    private static Map<String, Object> taskInfo(Map<String, Object> u) {
        int round = num(u, "round_now");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", round < ROUND_MAX ? 1 : 2);
        data.put("round_now_times", round);
        data.put("round_max_times", ROUND_MAX);
        return data;
    }

    /** Adds a packet's reward to the balance (type 1, fen) or the coins (type 2). */
    private static Map<String, Object> credit(Map<String, Object> u, int type, long reward) {
        if (type == 1) {
            u.put("cash_fen", cash(u) + reward);
        } else {
            u.put("coins", ((Number) u.getOrDefault("coins", 0L)).longValue() + reward);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("type", type);
        data.put("reward", reward);
        return data;
    }

    private static long cash(Map<String, Object> u) {
        return ((Number) u.getOrDefault("cash_fen", 0L)).longValue();
    }

    private static int num(Map<String, Object> u, String key) {
        return ((Number) u.getOrDefault(key, 0)).intValue();
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String yuan(long fen) {
        return BigDecimal.valueOf(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
    }
}

// Login area of the backend stand-in: WeChat's token exchange (the stand-in's auth code names the WeChat user:
// "<user>" or "<user>:<nonce>"), sign-in by WeChat or by phone number and SMS code (with the captcha rule),
// binding, nickname, logout and the account appeal. Accounts live in store.user(accid); the indexes
// (openid, mobile, device, WeChat tokens, SMS codes) in store.user("#...").
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

public final class LoginRoutes {
    private LoginRoutes() {
    }

    public static void register(BackendServer s) {
        Store st = s.store;

        s.route("/sns/oauth2/access_token", req -> {
            String code = req.param("code");
            if (code.isEmpty() || req.param("appid").isEmpty()) {
                throw new BackendServer.Failure("40029", "invalid code");
            }
            int colon = code.indexOf(':');
            // The openid is built from the auth code's own text: "o_" plus the part before any
            // colon, so "alice:1" and "alice" both give "o_alice", and the same code can be used
            // again and again. WeChat instead accepts a code only once and returns the openid it
            // assigned to that user for the app.
            String openid = "o_" + (colon < 0 ? code : code.substring(0, colon));
            String token = UUID.randomUUID().toString();
            synchronized (st) {
                st.user("#wx_tokens").put(token, openid);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("access_token", token);
            data.put("expires_in", 7200);
            data.put("refresh_token", UUID.randomUUID().toString());
            data.put("openid", openid);
            data.put("scope", "snsapi_userinfo");
            // Because this is sent as Flat, the answer also carries "code": "0" and "message":
            // "ok" at the top level beside WeChat's fields, which WeChat's own success answer does
            // not include.
            return new BackendServer.Flat(data);
        });

        s.route("/api/login/wechat", req -> {
            synchronized (st) {
                String openid = wechatOpenid(st, req);
                String accid = (String) st.user("#openid").get(openid);
                if (accid == null) {
                    accid = newAccount(st, "微信用户" + openid.substring(Math.max(2, openid.length() - 4)));
                    bindOpenid(st, accid, openid);
                }
                return signIn(st, req, accid, "wechat");
            }
        });

        s.route("/api/login/sms_code", req -> {
            String mobile = req.param("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new BackendServer.Failure("1004", "手机号格式错误");
            }
            synchronized (st) {
                Map<String, Object> codes = st.user("#sms");
                if (codes.containsKey(mobile) && req.param("captcha_token").isEmpty()) {
                    throw new BackendServer.Failure("20", "请完成安全验证");
                }
                String code = String.format("%04d", ThreadLocalRandom.current().nextInt(10000));
                codes.put(mobile, code);
                st.append("sms", mobile + " " + req.param("type") + " " + code);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("mobile", mobile);
                return data;
            }
        });

        s.route("/api/login/mobile", req -> {
            String mobile = req.param("mobile");
            synchronized (st) {
                Map<String, Object> fails = st.user("#sms_fail");
                if (fails.containsKey(mobile) && req.param("captcha_token").isEmpty()) {
                    throw new BackendServer.Failure("20", "请完成安全验证");
                }
                checkSmsCode(st, mobile, req.param("sms_code"));
                fails.remove(mobile);
                String accid = (String) st.user("#mobile").get(mobile);
                if (accid == null) {
                    accid = newAccount(st, "用户" + mobile.substring(mobile.length() - 4));
                    bindMobile(st, accid, mobile);
                }
                return signIn(st, req, accid, "mobile");
            }
        });

        s.route("/api/login/sms_check", req -> {
            synchronized (st) {
                String last = (String) st.user("#device").get(req.param("deviceid"));
                Map<String, Object> data = new LinkedHashMap<>();
                boolean bind = last != null && st.user(last).get("openid") != null
                        && st.user(last).get("mobile") == null && !st.user("#mobile").containsKey(req.param("mobile"));
                data.put("bind", bind);
                if (bind) {
                    data.put("accid", last);
                }
                return data;
            }
        });

        s.route("/api/account/bind_mobile", req -> {
            String mobile = req.param("mobile");
            synchronized (st) {
                String accid = req.param("target").isEmpty() ? req.user() : req.param("target");
                if (accid.isEmpty() || st.user(accid).get("accid") == null) {
                    throw new BackendServer.Failure("1007", "账号不存在");
                }
                checkSmsCode(st, mobile, req.param("sms_code"));
                Object other = st.user("#mobile").get(mobile);
                if (other != null && !other.equals(accid)) {
                    throw new BackendServer.Failure("1005", "该手机号已绑定其他账号");
                }
                bindMobile(st, accid, mobile);
                return signIn(st, req, accid, "bind_mobile");
            }
        });

        s.route("/api/account/bind_third", req -> {
            synchronized (st) {
                String accid = signedIn(st, req);
                String openid = wechatOpenid(st, req);
                Object other = st.user("#openid").get(openid);
                if (other != null && !other.equals(accid)) {
                    throw new BackendServer.Failure("1006", "该微信已绑定其他账号");
                }
                bindOpenid(st, accid, openid);
                return account(st, accid);
            }
        });

        s.route("/api/account/nickname", req -> {
            synchronized (st) {
                String accid = signedIn(st, req);
                String nickname = req.param("nickname").trim();
                if (nickname.isEmpty()) {
                    throw new BackendServer.Failure("1008", "昵称不能为空");
                }
                st.user(accid).put("nickname", nickname);
                return account(st, accid);
            }
        });

        s.route("/api/login/logout", req -> {
            synchronized (st) {
                String accid = signedIn(st, req);
                st.user(accid).put("token", "");
                st.append("logout", accid);
                return null;
            }
        });

        s.route("/api/account/appeal_check", req -> {
            synchronized (st) {
                String accid = appealAccount(st, req);
                Map<String, Object> data = new LinkedHashMap<>();
                // One open appeal at a time: while one waits, there is nothing more to appeal.
                data.put("state", st.user(accid).get("appeal") == null ? 1 : 0);
                return data;
            }
        });

        s.route("/api/account/appeal_submit", req -> {
            String info = req.param("appeal_info").trim();
            if (info.isEmpty() || info.length() > 250) {
                throw new BackendServer.Failure("1009", "申诉内容不合法");
            }
            synchronized (st) {
                String accid = appealAccount(st, req);
                if (st.user(accid).get("appeal") != null) {
                    throw new BackendServer.Failure("1010", "申诉处理中");
                }
                st.user(accid).put("appeal", info);
                st.append("appeal", accid + " " + info);
                return null;
            }
        });
    }

    private static String wechatOpenid(Store st, BackendServer.Request req) throws BackendServer.Failure {
        Object openid = st.user("#wx_tokens").get(req.param("access_token"));
        if (openid == null || !openid.equals(req.param("openid"))) {
            throw new BackendServer.Failure("1002", "微信授权已失效");
        }
        return (String) openid;
    }

    private static void checkSmsCode(Store st, String mobile, String code) throws BackendServer.Failure {
        Object sent = st.user("#sms").get(mobile);
        if (sent == null || !sent.equals(code)) {
            Map<String, Object> fails = st.user("#sms_fail");
            fails.put(mobile, ((Integer) fails.getOrDefault(mobile, 0)) + 1);
            throw new BackendServer.Failure("1003", "验证码错误");
        }
        st.user("#sms").remove(mobile);
    }

    /** The caller's account when its session token ("lt") is the account's current one. */
    private static String signedIn(Store st, BackendServer.Request req) throws BackendServer.Failure {
        String accid = req.user();
        Object token = accid.isEmpty() ? null : st.user(accid).get("token");
        if (token == null || "".equals(token) || !token.equals(req.param("lt"))) {
            throw new BackendServer.Failure("401", "请先登录");
        }
        return accid;
    }

    /** The appeal screen sends the session token as "token". */
    private static String appealAccount(Store st, BackendServer.Request req) throws BackendServer.Failure {
        Object token = st.user(req.user()).get("token");
        if (req.user().isEmpty() || token == null || "".equals(token) || !token.equals(req.param("token"))) {
            throw new BackendServer.Failure("401", "请先登录");
        }
        return req.user();
    }

    private static String newAccount(Store st, String nickname) {
        int n = st.user("#accounts").size() + 1;
        String accid = "u" + (100000 + n);
        st.user("#accounts").put(accid, accid);
        Map<String, Object> user = st.user(accid);
        user.put("accid", accid);
        user.put("nickname", nickname);
        user.put("figureurl", "");
        user.put("invite_code", Integer.toString(accid.hashCode() & 0xffffff, 36).toUpperCase());
        return accid;
    }

    private static void bindOpenid(Store st, String accid, String openid) {
        st.user(accid).put("openid", openid);
        st.user("#openid").put(openid, accid);
    }

    private static void bindMobile(Store st, String accid, String mobile) {
        st.user(accid).put("mobile", mobile);
        st.user("#mobile").put(mobile, accid);
    }

    /** A new session for the account on the caller's device. */
    private static Map<String, Object> signIn(Store st, BackendServer.Request req, String accid, String how) {
        st.user(accid).put("token", UUID.randomUUID().toString().replace("-", ""));
        st.user("#device").put(req.param("deviceid"), accid);
        st.append("login", accid + " " + how);
        return account(st, accid);
    }

    private static Map<String, Object> account(Store st, String accid) {
        Map<String, Object> user = st.user(accid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("accid", accid);
        data.put("token", user.get("token"));
        data.put("nickname", user.get("nickname"));
        data.put("figureurl", user.get("figureurl"));
        data.put("invite_code", user.get("invite_code"));
        List<Map<String, Object>> infos = new ArrayList<>();
        if (user.get("mobile") != null) {
            Map<String, Object> phone = new LinkedHashMap<>();
            phone.put("type", 1);
            phone.put("mobile", user.get("mobile"));
            phone.put("nickname", user.get("nickname"));
            infos.add(phone);
        }
        if (user.get("openid") != null) {
            Map<String, Object> wx = new LinkedHashMap<>();
            wx.put("type", 2);
            wx.put("openId", user.get("openid"));
            wx.put("unionid", "u" + user.get("openid"));
            wx.put("nickname", user.get("nickname"));
            wx.put("figureurl", user.get("figureurl"));
            infos.add(wx);
        }
        data.put("login_infos", infos);
        return data;
    }
}

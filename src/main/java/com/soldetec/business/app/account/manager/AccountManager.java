package com.soldetec.business.app.account.manager;

import android.content.Context;

import com.soldetec.business.app.user.UserSession;

import java.util.HashMap;
import java.util.Map;

/** The signed-in account (minimal: what the H5 pages ask for). */
public class AccountManager {
    private static AccountManager instance;

    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /** The account facts a page may show: account id and whether the user is signed in. */
    public Map<String, String> getAccountInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("accid", UserSession.getAccid());
        info.put("isLogin", UserSession.isLoggedIn() ? "1" : "0");
        return info;
    }
}

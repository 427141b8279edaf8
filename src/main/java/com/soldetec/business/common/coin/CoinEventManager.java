package com.soldetec.business.common.coin;

import com.soldetec.business.common.storage.prefs.PrefsStore;

/** The user's coin balance as the pages last reported it. */
public class CoinEventManager {
    private static final String KEY_COINS = "key_coin_balance";
    private static final String KEY_RMB = "key_coin_rmb";
    private static final CoinEventManager instance = new CoinEventManager();

    public static CoinEventManager getInstance() {
        return instance;
    }

    public void addCoins(int increment) {
        PrefsStore.putInt(KEY_COINS, getCoins() + increment);
    }

    public void updateCoins(double rmb, int coins) {
        PrefsStore.putInt(KEY_COINS, coins);
        PrefsStore.putString(KEY_RMB, String.valueOf(rmb));
    }

    public int getCoins() {
        return PrefsStore.getInt(KEY_COINS, 0);
    }
}

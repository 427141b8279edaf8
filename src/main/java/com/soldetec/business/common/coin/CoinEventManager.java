/*
 * Keeps the coin count in prefs and tells the registered listeners after each change. addCoins
 * adds to the stored count and reports the increment. updateCoins replaces the count and the money
 * text and reports 0 added. Listeners always receive success as true, with the count read back
 * from prefs at the moment of notifying.
 */
package com.soldetec.business.common.coin;

import com.soldetec.business.common.storage.prefs.PrefsStore;

import java.util.concurrent.CopyOnWriteArrayList;

/** The user's coin balance as the pages last reported it. */
public class CoinEventManager {
    private static final String KEY_COINS = "key_coin_balance";
    private static final String KEY_RMB = "key_coin_rmb";
    private static final CoinEventManager instance = new CoinEventManager();
    private final CopyOnWriteArrayList<CoinListener> listeners = new CopyOnWriteArrayList<>();

    /** Told of every coin change: the new total and the coins added (0 for a plain update). */
    public interface CoinListener {
        void onCoinChanged(boolean success, double total, int added);
    }

    public static CoinEventManager getInstance() {
        return instance;
    }

    public void addCoins(int increment) {
        // Example: a stored 120 and an increment of 30 write 150, and listeners get total 150 with
        // 30 added.
        PrefsStore.putInt(KEY_COINS, getCoins() + increment);
        notifyChanged(increment);
    }

    public void updateCoins(double rmb, int coins) {
        PrefsStore.putInt(KEY_COINS, coins);
        PrefsStore.putString(KEY_RMB, String.valueOf(rmb));
        notifyChanged(0);
    }

    public void addListener(CoinListener listener) {
        // Null and duplicate listeners are ignored, so each listener hears every change only once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CoinListener listener) {
        listeners.remove(listener);
    }

    private void notifyChanged(int added) {
        for (CoinListener listener : listeners) {
            listener.onCoinChanged(true, getCoins(), added);
        }
    }

    public int getCoins() {
        return PrefsStore.getInt(KEY_COINS, 0);
    }
}

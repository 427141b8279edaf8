/*
 * Keeps the claimed-packet count per account in PrefsStore and derives the unlock state by
 * comparing that count with UNLOCK_COUNT. The quick messages come from a string-array resource
 * that is read again on each call.
 */
package com.soldetec.business.redpacketgroup;

import com.soldetec.business.AppProvider;
import com.soldetec.business.app.user.UserSession;
import com.soldetec.business.common.storage.prefs.PrefsStore;
import com.soldetec.wanduoduo.R;

import java.util.Arrays;
import java.util.List;

/**
 * The red packet group chat: its quick messages, and how many red packets the user has claimed there;
 * the quick messages and sending unlock at {@link #UNLOCK_COUNT} claimed packets.
 */
public class RedPacketGroupManager {
    public static final int UNLOCK_COUNT = 20;
    /**
     * Created eagerly and holds no fields; all of its state lives in PrefsStore.
     */
    private static final RedPacketGroupManager instance = new RedPacketGroupManager();

    public static RedPacketGroupManager getInstance() {
        return instance;
    }

    public List<String> getMessages() {
        return Arrays.asList(AppProvider.getContext().getResources().getStringArray(R.array.red_packet_group_quick_msgs));
    }

    public int getClaimedCount() {
        // Stays 0 until the backend has reported a count for this account.
        return PrefsStore.getInt(key(), 0);
    }

    /** The claimed count as the backend last told it. */
    public void setClaimedCount(int count) {
        PrefsStore.putInt(key(), count);
    }

    public boolean isUnlocked() {
        // For example, 19 claimed keeps the chat locked and 20 unlocks it.
        return getClaimedCount() >= UNLOCK_COUNT;
    }

    private static String key() {
        // The key includes the account id, so each logged-in user keeps a separate count.
        return "key_red_packet_group_claimed_" + UserSession.getAccid();
    }
}

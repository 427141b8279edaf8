/*
 * One shared instance keeps the packet bean and whether its bubble is shown. The packet counts as
 * available only when a bean is held and setRedPacketBubbleShown(true) has been called.
 * bindBubbleView fills a view from the held bean and leaves the view untouched when there is none.
 */
package com.soldetec.business.walk.manager;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.MutableLiveData;

import com.soldetec.business.walk.view.RedPacketBubbleView;
import com.soldetec.business.walk.view.bean.RedPacketBubbleBean;

/**
 * The home cash red packet shown as a bubble on the walk card. The packet is available while a bean
 * has been posted and not yet taken; posting null re-checks the cards.
 */
public class CashRedPacketManager {
    private static final CashRedPacketManager instance = new CashRedPacketManager();

    /**
     * Where new packet beans arrive; observers also hear the null that showRedPacketDialog posts.
     */
    private final MutableLiveData<RedPacketBubbleBean> redPacketLiveData = new MutableLiveData<>();
    private RedPacketBubbleBean current;
    private boolean bubbleShown;

    public static CashRedPacketManager getInstance() {
        return instance;
    }

    public MutableLiveData<RedPacketBubbleBean> getRedPacketLiveData() {
        return redPacketLiveData;
    }

    public boolean isRedPacketAvailable() {
        RedPacketBubbleBean posted = redPacketLiveData.getValue();
        // current is refreshed only when availability is asked, and a null in the LiveData never
        // clears it; only showRedPacketDialog does.
        if (posted != null) {
            current = posted;
        }
        return current != null && bubbleShown;
    }

    public void setRedPacketBubbleShown(boolean shown) {
        bubbleShown = shown;
    }

    public void bindBubbleView(RedPacketBubbleView view) {
        if (current != null) {
            view.bind(current);
        }
    }

    /** Opens the packet: it is taken, and the cards are told to re-check. */
    public void showRedPacketDialog(ComponentActivity activity, Object from) {
        current = null;
        bubbleShown = false;
        // postValue, so the null reaches observers on the main thread even when this is called
        // from another thread.
        redPacketLiveData.postValue(null);
    }
}

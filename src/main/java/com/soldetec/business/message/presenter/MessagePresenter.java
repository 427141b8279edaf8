/*
 * Asks MessageManager for the messages and maps the answer onto the view, remembering whether the
 * last load showed any.
 */
package com.soldetec.business.message.presenter;

import android.app.Activity;

import com.soldetec.business.message.bean.SystemMessageBean;
import com.soldetec.business.message.contract.MessageContract;
import com.soldetec.business.message.manager.MessageManager;

import java.util.List;

/** Loads the system messages for the message view: the list, the empty state or the network error. */
public class MessagePresenter {
    private final Activity activity;
    private final MessageContract.MessageView view;
    private boolean hasData;

    public MessagePresenter(Activity activity, MessageContract.MessageView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * May be called again to reload; each call adds a callback, and calls made during a running
     * load share its result.
     */
    public void loadMessages() {
        MessageManager.getInstance().getMessages(new MessageManager.MessagesCallback() {
            @Override
            public void onLoaded(List<SystemMessageBean> messages) {
                // Results that arrive after the activity starts finishing are dropped, so the view
                // is not touched.
                if (activity.isFinishing()) {
                    return;
                }
                // onLoaded always gets a non-null list from MessageManager; an empty one clears
                // hasData and shows the empty state.
                hasData = !messages.isEmpty();
                if (hasData) {
                    view.showMessages(messages);
                } else {
                    view.showEmpty();
                }
            }

            @Override
            public void onFailed() {
                if (activity.isFinishing()) {
                    return;
                }
                // After a successful non-empty load, a later failure passes true.
                view.showNetworkError(hasData);
            }
        });
    }
}

/*
 * Defines what MessagePresenter asks of the message screen: show a list, an empty state or a
 * network error.
 */
package com.soldetec.business.message.contract;

import com.soldetec.business.message.bean.SystemMessageBean;

import java.util.List;

public interface MessageContract {
    interface MessageView {
        void showMessages(List<SystemMessageBean> messages);

        /** @param hasData true when messages are on screen already (only the header tells of it). */
        void showNetworkError(boolean hasData);

        void showEmpty();
    }
}

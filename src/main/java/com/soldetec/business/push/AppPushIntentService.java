/*
 * Handles callbacks from the push SDK's intent service. When a client id arrives, it stores the id
 * and registers push tags, plus an alias when a user is logged in. Transparent payload messages
 * are decoded and handed to PushMessageHandler on the main thread, then reported. The remaining
 * callbacks defer to the base class, except onReceiveDeviceToken, which does nothing.
 */
package com.soldetec.business.push;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.soldetec.business.activitylog.PushReporter;
import com.soldetec.business.app.user.UserSession;
import com.soldetec.common.manager.PushMessageHandler;
import com.soldetec.lib.common.util.MainHandler;

public class AppPushIntentService extends GTIntentService {
    @Override
    public void onReceiveServicePid(Context context, int pid) {
        super.onReceiveServicePid(context, pid);
    }

    @Override
    public void onReceiveClientId(Context context, String cid) {
        // The cid must be set first, because setTags() and putAlias() return early while it is
        // empty.
        PushTagManager.getInstance().setCid(cid);
        PushTagManager.getInstance().setTags();
        if (UserSession.isLoggedIn()) {
            PushTagManager.getInstance().putAlias();
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        byte[] payload = gtTransmitMessage.getPayload();
        if (payload == null) {
            return;
        }
        // new String(byte[]) decodes with the platform default charset, which is UTF-8 on Android.
        String data = new String(payload);
        // The payload is decoded here and handled in a post to the main thread, together with the
        // report.
        MainHandler.get().post(() -> handleMessage(context, data));
    }

    private static void handleMessage(Context context, String message) {
        PushMessageHandler.getInstance(context).handleMessage(context, message);
        // Reporting follows handling, with the same message text.
        PushReporter.report(message, "1");
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
        super.onReceiveOnlineState(context, b);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        super.onReceiveCommandResult(context, gtCmdMessage);
    }


    @Override
    public void onReceiveDeviceToken(Context context, String s) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        super.onNotificationMessageArrived(context, gtNotificationMessage);
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        super.onNotificationMessageClicked(context, gtNotificationMessage);
    }
}

// Stand-in for the closed Getui push SDK, written from this app's callers: only the members the app calls, plus PushManager's delivery path.
// Nothing is received from a server: a caller (a test, a debug screen) hands an event to
// deliver*, which calls the registered GTIntentService's callback at once, on the caller's thread.
package com.igexin.sdk;

import android.content.Context;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public final class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private GTIntentService service;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Registers the app's service class; an instance is made (no-arg constructor) on first delivery. */
    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        this.context = context == null ? null : context.getApplicationContext();
        try {
            // Unlike Getui, which has Android start the registered service, this builds a plain
            // object with the no-argument constructor. The object never gets onCreate or a base
            // context, so its callbacks must use the Context argument and not their own Context
            // methods.
            this.service = serviceClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + serviceClass, e);
        }
    }

    /** Registers an existing service instance (e.g. one a test built) with the context callbacks get. */
    public synchronized void registerPushIntentService(Context context, GTIntentService service) {
        this.context = context == null ? null : context.getApplicationContext();
        this.service = service;
    }

    public synchronized void unregister() {
        this.context = null;
        this.service = null;
    }

    /** @return false when no service is registered (nothing was delivered). */
    public boolean deliverClientId(String clientId) {
        GTIntentService s = service;
        if (s == null) return false;
        s.onReceiveClientId(context, clientId);
        return true;
    }

    public boolean deliverMessageData(byte[] payload) {
        GTIntentService s = service;
        if (s == null) return false;
        s.onReceiveMessageData(context, new GTTransmitMessage(payload));
        return true;
    }

    public boolean deliverNotificationArrived(GTNotificationMessage message) {
        GTIntentService s = service;
        if (s == null) return false;
        s.onNotificationMessageArrived(context, message);
        return true;
    }

    public boolean deliverNotificationClicked(GTNotificationMessage message) {
        GTIntentService s = service;
        if (s == null) return false;
        s.onNotificationMessageClicked(context, message);
        return true;
    }

    public boolean deliverCommandResult(GTCmdMessage message) {
        GTIntentService s = service;
        if (s == null) return false;
        s.onReceiveCommandResult(context, message);
        return true;
    }

    public boolean deliverOnlineState(boolean online) {
        GTIntentService s = service;
        if (s == null) return false;
        s.onReceiveOnlineState(context, online);
        return true;
    }
}

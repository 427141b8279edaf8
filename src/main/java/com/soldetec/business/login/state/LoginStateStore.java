/*
 * refresh() is a static pass-through to CommonManager's shared instance; any reload work and its
 * threading happen there.
 */
package com.soldetec.business.login.state;

import com.soldetec.business.common.manager.CommonManager;

/** The signed-in state after start-up: the stored sign-in's (UserSession) account data is loaded again. */
public class LoginStateStore {

    public static void refresh() {
        CommonManager.getInstance().refresh();
    }
}

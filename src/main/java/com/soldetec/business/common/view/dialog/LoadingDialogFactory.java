/*
 * Single place that makes a LoadingDialog bound to an activity; the class itself cannot be
 * instantiated.
 */
package com.soldetec.business.common.view.dialog;

import android.app.Activity;

/** Creates the app's loading dialog. */
public final class LoadingDialogFactory {
    private LoadingDialogFactory() {
    }

    public static LoadingDialog create(Activity activity) {
        return new LoadingDialog(activity);
    }
}

/*
 * Builds platform AlertDialogs and wraps each one in an AppealDialog, which can only show the
 * dialog or hand it out. The tagged tip, confirm and exit variants all delegate to
 * createChoiceDialog with the app's cancel and confirm strings, so they differ only in message and
 * tag. Each button calls back with its tag, and the platform then closes the dialog. The appeal
 * confirm and appeal result dialogs take their text from resources instead of from the caller.
 */
package com.soldetec.business.common.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.soldetec.wanduoduo.R;

/**
 * The account screens' small dialogs (choice, tip, confirm, exit, appeal confirm and result). Each
 * callback gets the tag it was created with.
 */
public final class AppealDialogHelper {

    public interface CommonDialogCallback {
        void onCancel(String tag);

        void onConfirm(String tag);
    }

    public interface AppealDialogListener {
        void onSubmit();

        void onBack();
    }

    public interface AppealDialogCallback {
        void onClose();

        void onConfirm();
    }

    /** A built dialog; each show method shows it. */
    public static class AppealDialog {
        private final AlertDialog dialog;

        /**
         * Package-private, so only this helper creates wrappers.
         */
        AppealDialog(AlertDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * All three show methods call show on the same dialog; none of them changes its content.
         */
        public void showDialog() {
            dialog.show();
        }

        public void showConfirm() {
            dialog.show();
        }

        public void showResult() {
            dialog.show();
        }

        public AlertDialog getDialog() {
            return dialog;
        }
    }

    private AppealDialogHelper() {
    }

    public static AppealDialog createChoiceDialog(Activity activity, String msg, String cancelText,
                                                  String confirmText, final String tag,
                                                  final CommonDialogCallback callback) {
        // The lambdas capture the tag, so one callback can serve several dialogs and tell them
        // apart.
        return new AppealDialog(new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setNegativeButton(cancelText, (d, w) -> callback.onCancel(tag))
                .setPositiveButton(confirmText, (d, w) -> callback.onConfirm(tag))
                .create());
    }

    public static AppealDialog createTipDialog(Activity activity, String msg, String tag,
                                               CommonDialogCallback callback) {
        return createChoiceDialog(activity, msg, activity.getString(R.string.dialog_cancel),
                activity.getString(R.string.dialog_confirm), tag, callback);
    }

    public static AppealDialog createConfirmDialog(Activity activity, String msg, String tag,
                                                   CommonDialogCallback callback) {
        return createTipDialog(activity, msg, tag, callback);
    }

    public static AppealDialog createExitDialog(Activity activity, String msg, String tag,
                                                CommonDialogCallback callback) {
        return createTipDialog(activity, msg, tag, callback);
    }

    public static AppealDialog createConfirmDialog(Activity activity, final AppealDialogListener listener) {
        // Back or an outside tap closes this dialog without calling the listener, since no cancel
        // listener is set.
        return new AppealDialog(new AlertDialog.Builder(activity)
                .setMessage(R.string.account_appeal_confirm)
                .setNegativeButton(R.string.dialog_back, (d, w) -> listener.onBack())
                .setPositiveButton(R.string.account_appeal_submit, (d, w) -> listener.onSubmit())
                .create());
    }

    public static AppealDialog createResultDialog(Activity activity, final AppealDialogCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.account_appeal_result)
                .setPositiveButton(R.string.dialog_ok, (d, w) -> callback.onConfirm())
                .create();
        // Only back or an outside tap cancels the dialog. The OK button dismisses without
        // cancelling, so it calls onConfirm alone and never onClose.
        dialog.setOnCancelListener(d -> callback.onClose());
        return new AppealDialog(dialog);
    }
}

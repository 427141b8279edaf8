// Stand-in for a closed customer-service SDK, written from this app's callers: only the members the
// app calls. A plain dialog with no content; show()/dismiss() are android.app.Dialog's.
package com.customer.service.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;

public class PromptDialog extends Dialog {
    public PromptDialog(Context context) {
        super(context);
    }
}

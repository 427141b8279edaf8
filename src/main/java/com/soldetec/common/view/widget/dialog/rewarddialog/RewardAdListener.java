package com.soldetec.common.view.widget.dialog.rewarddialog;

import android.shadow.branch.AdResult;

public interface RewardAdListener {
    /** code 0: the doubling video was watched; 4: the dialog was closed; anything else: failure. */
    void onResult(AdResult result);

    /** The dialog (with its ad) is on screen. */
    void onAdShow();
}

package com.soldetec.common.view.widget.dialog.rewarddialog;

import com.soldetec.business.taskcenter.bean.SignedInfo;

/**
 * The reward dialog's outcome for a sign-in goal reward.
 */
public class RewardDialog {

    public interface RewardListener {
        /** The reward was claimed; signedInfo is the backend's answer (extranum: coins added). */
        void onReward(SignedInfo signedInfo);

        void onCancel();
    }
}

/*
 * Routes the title bar's back icon to the landing activity's own onBackPressed, so the icon and
 * the back key behave exactly alike.
 */
package com.dorvevex.sdk.activity;

import android.view.View;

/** The title bar's back icon: same as the back key. */
class BackClickListener implements View.OnClickListener {
    private final XMLandingActivity activity;

    BackClickListener(XMLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

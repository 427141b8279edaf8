/*
 * Shows the calendar rules from layout dialog_calendar_rules; the tv_rules_ok button dismisses it.
 * The title feature is removed before setContentView, because Android rejects window feature
 * requests made after content is set.
 */
package com.soldetec.business.taskcenter.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.soldetec.wanduoduo.R;

/**
 * The sign-in calendar's rules.
 */
public class CalendarRulesDialog extends Dialog {

    public CalendarRulesDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_calendar_rules);
        findViewById(R.id.tv_rules_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

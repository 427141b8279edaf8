/*
 * Shows a sign-in result: the coins won, the fraction of days signed, and a progress bar over the
 * same fraction. Both setters must run before the dialog is first shown, because onCreate reads
 * the fields only then.
 */
package com.soldetec.business.sign.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.soldetec.business.sign.bean.SimpleSignInfo;
import com.soldetec.wanduoduo.R;

/**
 * The task centre's sign-in result: the coins just won and how many of the week's days are signed.
 */
public class SignDialog extends Dialog {

    private SimpleSignInfo signInfo;
    private int signDays;
    private int coins;

    public SignDialog(Activity activity) {
        super(activity);
    }

    public void setSignInfo(SimpleSignInfo signInfo) {
        this.signInfo = signInfo;
    }

    public void setDayProgress(int signDays, int coins) {
        this.signDays = signDays;
        this.coins = coins;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sign_result);
        if (getWindow() != null) {
            // The transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The number of days is the config list's size, or 7 when no config is known. For example,
        // 3 signed days against a 7-entry config reads 3/7 and fills three sevenths of the bar.
        int days = signInfo != null && signInfo.getConfig() != null ? signInfo.getConfig().size() : 7;
        ((TextView) findViewById(R.id.tv_sign_coins)).setText("+" + coins);
        ((TextView) findViewById(R.id.tv_sign_days)).setText("已签到" + signDays + "/" + days + "天");
        ((SignProgressBar) findViewById(R.id.sign_progress)).setProgress(signDays, days);
        findViewById(R.id.tv_sign_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

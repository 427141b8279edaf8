/*
 * Posts the open request as soon as the dialog is created and fills its single text view with the
 * outcome. That is the coin amount on success, the server's message when the code is not "0" or
 * data is missing, or the network error text. On success it also stores the backend's claimed
 * count through RedPacketGroupManager, which decides whether the chat unlocks.
 */
package com.soldetec.business.redpacketgroup.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soldetec.business.ApiEndpoints;
import com.soldetec.business.network.HttpCallback;
import com.soldetec.business.network.HttpRequest;
import com.soldetec.business.redpacketgroup.RedPacketGroupManager;
import com.soldetec.wanduoduo.R;

import org.json.JSONObject;

/**
 * Opens a red packet of the group chat: the backend grants its coins and counts the packets claimed
 * (which unlock the chat's input); the dialog shows the coins, or the network error.
 */
public class RewardDialog extends Dialog {
    /**
     * Assigned in onCreate before open() runs, so the callbacks can always write to it.
     */
    private TextView coinView;

    public RewardDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_packet_group_reward);
        coinView = findViewById(R.id.tv_red_packet_coin);
        findViewById(R.id.tv_red_packet_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Opening needs no further tap: creating the dialog posts the request.
        open();
    }

    private void open() {
        // The request carries no parameters.
        HttpRequest.post(ApiEndpoints.RED_PACKET_GROUP_OPEN_URL, null, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                JSONObject json;
                try {
                    json = new JSONObject(response);
                } catch (Exception e) {
                    // A body that cannot be parsed is shown the same way as a network failure.
                    onFailure(e.toString());
                    return;
                }
                JSONObject data = json.optJSONObject("data");
                // A non-"0" code and a missing data object both show the server's message and
                // leave the stored claimed count unchanged.
                if (!"0".equals(json.optString("code")) || data == null) {
                    coinView.setText(json.optString("message"));
                    return;
                }
                // optInt gives 0 when "claimed" is missing. That stores 0, which keeps or puts the
                // chat below the unlock count.
                RedPacketGroupManager.getInstance().setClaimedCount(data.optInt("claimed"));
                // For example, coin 30 is passed as the integer argument of the
                // red_packet_group_coin format string.
                coinView.setText(getContext().getString(R.string.red_packet_group_coin, data.optInt("coin")));
            }

            @Override
            public void onFailure(String info) {
                coinView.setText(R.string.bad_net_work);
            }
        });
    }
}

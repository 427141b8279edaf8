/*
 * Shows one red-packet bubble in one of three looks, chosen by the packet's status: an image to
 * tap, an opened coin amount, or an unavailable panel. setData maps the status, and setStatus
 * swaps visibility and clickability to match. A tap disables clicking and reports the view and its
 * position to the callback. refresh reapplies the last packet so the bubble can become tappable
 * again.
 */
package com.soldetec.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soldetec.business.walk.view.bean.RedPacketBubbleBean;
import com.soldetec.lib.common.image.ImageLoader;
import com.soldetec.wanduoduo.R;

/**
 * 气泡红包视图
 */
public class BubbleRedPacketView extends FrameLayout implements View.OnClickListener {

    private static final int STATUS_NOT_GET = 1; // 金币还未开，可以开

    private static final int STATUS_OPENED = 2; // 金币已开

    private static final int STATUS_UNAVAILABLE = 3; // 红包不可用

    private SimpleDraweeView animView;
    private RelativeLayout contentLayout;
    private TextView topTipsView;
    private TextView coinView;

    private Context context;
    /**
     * Starts at 0, which matches no STATUS_ constant, so the first setStatus call always applies
     * its layout.
     */
    private int status;
    private int position;

    private PacketClickCallback clickCallback;

    private RedPacketBubbleBean.RedPacket packet;

    public BubbleRedPacketView(Context context) {
        this(context, null);
    }

    public BubbleRedPacketView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleRedPacketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


    private void initViews() {
        inflate(context, R.layout.view_reward_red_packet, this);
        animView = findViewById(R.id.sdv_anim);
        contentLayout = findViewById(R.id.rl_content);
        topTipsView = findViewById(R.id.txt_top_tips);
        coinView = findViewById(R.id.txt_coin);
        setOnClickListener(this);
        // Must follow setOnClickListener, which turns clicking on; the view stays untappable until
        // a packet arrives in the not-yet-opened state.
        setClickable(false);
    }


    public void setData(RedPacketBubbleBean.RedPacket packet) {
        if (packet == null) {
            return;
        }
        this.packet = packet;
        coinView.setText(packet.getCoin() + "金币");
        // Server values 0, 1 and 2 map to opened, not yet opened and unavailable; any other value
        // only updates the coin text and the position.
        int currentStatus = packet.getStatus();
        position = packet.getPosition();
        switch (currentStatus) {
            case 0://已领取
                setStatus(STATUS_OPENED);
                break;
            case 1://未领取
                setStatus(STATUS_NOT_GET);
                // Positions 2 and up get the hongbao_watch_video image; positions 0 and 1 get the
                // normal one.
                if (position > 1) {
                    ImageLoader.load(context, animView, R.drawable.hongbao_watch_video);
                } else {
                    ImageLoader.load(context, animView, R.drawable.hongbao_normal);
                }
                break;
            case 2://不可领取
                setStatus(STATUS_UNAVAILABLE);
                break;
        }

    }

    /**
     * Does nothing until setData has received a non-null packet.
     */
    public void refresh() {
        setData(packet);
    }

    private void setStatus(int newStatus) {
        // Repeats of the same status are skipped, except STATUS_NOT_GET, which always reapplies so
        // clicking is turned back on after onClick disabled it.
        if (newStatus == status && newStatus != STATUS_NOT_GET) {
            return;
        }
        status = newStatus;
        switch (status) {
            case STATUS_NOT_GET:
                setClickable(true);
                contentLayout.setVisibility(View.GONE);
                animView.setVisibility(View.VISIBLE);
                break;
            case STATUS_OPENED:
                setClickable(false);
                contentLayout.setVisibility(VISIBLE);
                animView.setVisibility(View.GONE);
                coinView.setVisibility(VISIBLE);
                topTipsView.setVisibility(GONE);
                contentLayout.setBackgroundResource(R.drawable.hongbao_open_coin);
                break;
            case STATUS_UNAVAILABLE:
                setClickable(false);
                contentLayout.setVisibility(View.VISIBLE);
                animView.setVisibility(View.GONE);
                coinView.setVisibility(GONE);
                contentLayout.setBackgroundResource(R.drawable.hongbao_can_not_get);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Blocks further taps until a later setData or refresh reapplies STATUS_NOT_GET.
        setClickable(false);
        if (clickCallback != null) {
            clickCallback.onPacketClick(this, position);
        }
    }


    public void setOnClickPacketCallback(PacketClickCallback callback) {
        this.clickCallback = callback;
    }


    public interface PacketClickCallback {
        void onPacketClick(BubbleRedPacketView view, int position);
    }
}

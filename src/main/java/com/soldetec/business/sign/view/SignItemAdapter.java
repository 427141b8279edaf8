/*
 * Shows a SimpleSignInfo's config days in order. Each day's look depends on two values of that
 * info: the number of days signed and whether today is already signed. setSignInfo replaces the
 * list contents in place, so the list given to the constructor must be mutable and is shared with
 * the caller.
 */
package com.soldetec.business.sign.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldetec.business.sign.bean.SimpleSignInfo;
import com.soldetec.business.sign.bean.SimpleSignItem;
import com.soldetec.wanduoduo.R;

import java.util.List;

/**
 * The task centre's row of sign-in days: each day's coins, signed days marked, and a bubble over
 * the day that can be signed today.
 */
public class SignItemAdapter extends RecyclerView.Adapter<SignItemAdapter.Holder> {

    private final List<SimpleSignItem> items;
    private final Context context;
    private SimpleSignInfo signInfo;

    public SignItemAdapter(List<SimpleSignItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setSignInfo(SimpleSignInfo info) {
        signInfo = info;
        // The caller's list is cleared and refilled; a null info or config leaves it empty.
        items.clear();
        if (info != null && info.getConfig() != null) {
            items.addAll(info.getConfig());
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_sign_day, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SimpleSignItem item = items.get(position);
        // Signed days are counted from the first one, so signNum 3 marks positions 0 to 2 as
        // signed.
        int signNum = signInfo != null ? signInfo.getSignNum() : 0;
        boolean signed = position < signNum;
        // The bubble sits on the first unsigned day, position signNum, and only while today is
        // unsigned. For example, signNum 3 with today unsigned shows it on day 4; with today
        // signed it shows nowhere.
        boolean today = signInfo != null && !signInfo.isTodayIsSign() && position == signNum;
        holder.coin.setText(signed ? "已签" : String.valueOf(item.getCoin()));
        holder.day.setText((position + 1) + "天");
        // The text is set even when the bubble is hidden, so a recycled row never keeps another
        // day's amount.
        holder.toast.setToastText("+" + item.getCoin());
        holder.toast.setShowing(today);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView coin;
        final TextView day;
        final SignItemToastView toast;

        Holder(View itemView) {
            super(itemView);
            coin = itemView.findViewById(R.id.tv_sign_coin);
            day = itemView.findViewById(R.id.tv_sign_day);
            toast = itemView.findViewById(R.id.sign_item_toast);
        }
    }
}

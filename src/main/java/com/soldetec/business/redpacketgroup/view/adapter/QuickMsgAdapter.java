/*
 * Binds a fixed list of quick-message strings to rows inflated from item_quick_msg, and passes a
 * tapped row's text to the MessageSelectListener. Each click reads the current listener field
 * instead of a captured copy, so the listener may be set or replaced after the rows are bound.
 */
package com.soldetec.business.redpacketgroup.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldetec.business.redpacketgroup.view.QuickMsgFragment;
import com.soldetec.wanduoduo.R;

import java.util.List;

/** The quick messages; a tap hands the message to the listener. */
public class QuickMsgAdapter extends RecyclerView.Adapter<QuickMsgAdapter.Holder> {
    private final Activity activity;
    private final List<String> messages;
    /**
     * May stay null; clicks are then ignored.
     */
    private QuickMsgFragment.MessageSelectListener listener;

    public QuickMsgAdapter(Activity activity, List<String> messages) {
        this.activity = activity;
        this.messages = messages;
    }

    public void setListener(QuickMsgFragment.MessageSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the activity's inflater; passing false uses parent only for layout params, and
        // RecyclerView attaches the row itself.
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_quick_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The text is captured at bind time. Rebinding a recycled row replaces the click listener
        // with one that carries the new row's text.
        final String message = messages.get(position);
        holder.text.setText(message);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMessageSelected(message);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound from it.
        return messages == null ? 0 : messages.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View view) {
            super(view);
            text = view.findViewById(R.id.tv_quick_msg);
        }
    }
}

/*
 * Binds a list of SystemMessageBean to item_system_message rows, one row per bean, through a
 * Holder that caches the three text views.
 */
package com.soldetec.business.message.view.adapter;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldetec.business.message.bean.SystemMessageBean;
import com.soldetec.wanduoduo.R;

import java.util.List;

/** The system messages: title, time and content. */
public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.Holder> {
    private final Activity activity;
    private final List<SystemMessageBean> messages;

    public SystemMessageAdapter(Activity activity, List<SystemMessageBean> messages) {
        this.activity = activity;
        // The list is kept as given, not copied; after the caller changes it, the adapter must be
        // notified before rows update.
        this.messages = messages;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_system_message, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SystemMessageBean message = messages.get(position);
        holder.title.setText(message.getTitle());
        holder.content.setText(message.getContent());
        // time is read as epoch milliseconds in the device's time zone; 0 shows as 1970-01-01
        // 00:00 on a device set to UTC.
        holder.time.setText(DateFormat.format("yyyy-MM-dd HH:mm", message.getTime()));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Looks up the views once per row, so binding does not search the layout again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final TextView time;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            content = view.findViewById(R.id.tv_content);
            time = view.findViewById(R.id.tv_time);
        }
    }
}

/*
 * Holder for list items of the default kind: it inflates the item_default layout and adds nothing
 * to the base class binding.
 */
package com.soldetec.business.main.view.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldetec.business.main.bean.WalkModuleBean;
import com.soldetec.wanduoduo.R;

/**
 * 默认
 *
 */
public class DefaultHolder extends WalkBaseHolder {

    /**
     * Inflated with attachToRoot false because the RecyclerView attaches the row itself.
     */
    public static DefaultHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_default, parent, false);
        return new DefaultHolder(view);
    }

    private DefaultHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Context context, WalkModuleBean bean) {
        super.bind(context, bean);

    }
}

/*
 * Supplies a RecyclerView-based pager with pages that already exist as BasePagerView objects, one
 * page per list position. Each holder inflates a shell layout. On binding, it moves the page for
 * its position into that shell's FrameLayout, first detaching the page from wherever it was
 * attached. The list is used as given, and a null list shows no pages.
 */
package com.soldetec.business.main.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldetec.business.main.view.pager.BasePagerView;
import com.soldetec.wanduoduo.R;

import java.util.List;

public class ViewPager2Adapter extends RecyclerView.Adapter {

    /**
     * Read by position at bind time, so changes to this list must be reported to the adapter
     * before the pager binds again.
     */
    private List<BasePagerView> pages;

    private LayoutInflater inflater;

    public ViewPager2Adapter(Context context, List<BasePagerView> pages) {
        this.inflater = LayoutInflater.from(context);
        this.pages = pages;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns PagerHolder instances.
        bindPagerHolder((PagerHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPagerHolder(parent, viewType);
    }

    @NonNull
    public PagerHolder createPagerHolder(@NonNull ViewGroup parent, int viewType) {
        return new PagerHolder(inflater.inflate(R.layout.page_holder_moments, parent, false));
    }

    public void bindPagerHolder(@NonNull PagerHolder holder, int position) {
        holder.bindPage(pages.get(position));
    }

    @Override
    public int getItemCount() {
        return pages == null ? 0 : pages.size();
    }

    public class PagerHolder extends RecyclerView.ViewHolder {

        private BasePagerView page;
        private FrameLayout container;

        public PagerHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.page_holder_container);
        }

        public void bindPage(BasePagerView page) {
            this.page = page;
            // Drops whatever page this recycled holder showed before, so one container never holds
            // two pages.
            container.removeAllViews();
            if (page != null) {
                // A View can have only one parent, and addView on a page still attached elsewhere
                // would throw, so the page is removed from its old parent first.
                ViewGroup parent = (ViewGroup) page.getParent();
                if (parent != null) {
                    parent.removeView(page);
                }
                container.addView(page);
            }
        }
    }
}

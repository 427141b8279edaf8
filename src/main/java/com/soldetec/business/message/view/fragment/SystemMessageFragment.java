/*
 * Fragment that shows system messages in a pull-to-refresh list and implements the view side of
 * the message contract. A MessagePresenter, created together with the first view, loads data on
 * each refresh and reports back through showMessages, showNetworkError or showEmpty, which switch
 * between the list, the no-network panel and the empty panel. Load-more is turned off: each
 * load-more request is completed at once and marked as having no more data. Tapping the no-network
 * panel brings the list back and starts a refresh.
 */
package com.soldetec.business.message.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.soldetec.business.message.contract.MessageContract;
import com.soldetec.business.message.bean.SystemMessageBean;
import com.soldetec.business.message.presenter.MessagePresenter;
import com.soldetec.business.message.view.adapter.SystemMessageAdapter;
import com.soldetec.business.prefaceio.PrefaceIOBaseFragment;
import com.soldetec.business.utils.ResourceUtils;
import com.soldetec.common.view.xrecycleview.XRecyclerView;
import com.soldetec.wanduoduo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 系统消息
 *
 */

public class SystemMessageFragment extends PrefaceIOBaseFragment implements View.OnClickListener, MessageContract.MessageView{

    /**
     * Cached across onCreateView calls, so the view hierarchy, presenter and adapter are built
     * once per fragment instance.
     */
    private View rootView;
    private LinearLayout noNetworkView, emptyView;
    private XRecyclerView recyclerView;
    private Activity activity;
    private SystemMessageAdapter adapter;

    /**
     * Shared with the adapter and refilled in place, never replaced, so the adapter always sees
     * the same list object.
     */
    private List<SystemMessageBean> messages = new ArrayList<>();
    private MessagePresenter presenter;

    public static SystemMessageFragment newInstance() {
        return new SystemMessageFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView == null){
            activity = getActivity();
            rootView = inflater.inflate(R.layout.fragment_message, container, false);
            presenter = new MessagePresenter(activity, this);
            initViews(rootView);
            //此时才需要加载数据
            startLoadingMore();
        }else{
            // When reusing the cached view, detach it from its previous parent first; returning a
            // view that still has a parent would make adding it again throw IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews(View rootView){

        recyclerView = rootView.findViewById(R.id.rv_message);
        emptyView = rootView.findViewById(R.id.ll_no_message);
        noNetworkView = rootView.findViewById(R.id.ll_not_network);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingListener(loadListener);
        noNetworkView.setOnClickListener(this);

        adapter = new SystemMessageAdapter(activity, messages);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Refresh is the only path that reaches the presenter; onLoadMore just closes the footer and
     * shows the no-more state.
     */
    private XRecyclerView.LoadingListener loadListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            presenter.loadMessages();
        }

        @Override
        public void onLoadMore() {
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
        }
    };

    /**
     * Posting to the decor view delays the refresh until the current message has finished, by
     * which time the list is laid out; the null check guards the posted runnable.
     */
    public void startRefreshing(){
        if(activity != null) {
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        recyclerView.startRefresh();
                    }
                }
            });
        }
    }

    /**
     * Posts a pull-to-refresh start just like startRefreshing, which reaches
     * presenter.loadMessages through onRefresh.
     */
    public void startLoadingMore(){
        if(activity != null) {
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        recyclerView.startRefresh();
                    }
                }
            });
        }
    }

    @Override
    public void showMessages(List<SystemMessageBean> result) {
        recyclerView.refreshComplete();
        recyclerView.setVisibility(View.VISIBLE);
        noNetworkView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        messages.clear();
        messages.addAll(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNetworkError(boolean hasData) {
        recyclerView.refreshComplete();
        if(hasData){
            recyclerView.setRefreshCompleteHeaderNotifyText(ResourceUtils.getString(com.soldetec.business.R.string.common_net_error));
        }else {
            recyclerView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        recyclerView.refreshComplete();
        recyclerView.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_not_network:
                recyclerView.setVisibility(View.VISIBLE);
                noNetworkView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                recyclerView.setNoMore(false);
                startRefreshing();
                break;
        }
    }
}

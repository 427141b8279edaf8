/*
 * Fragment that lists the quick messages held by RedPacketGroupManager in a vertical RecyclerView,
 * with its height set to two fifths of the screen. A host registers a MessageSelectListener
 * through setListener, and that listener is handed to the adapter when the list is built in
 * onViewCreated.
 */
package com.soldetec.business.redpacketgroup.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldetec.business.redpacketgroup.RedPacketGroupManager;
import com.soldetec.business.redpacketgroup.view.adapter.QuickMsgAdapter;
import com.soldetec.business.redpacketgroup.view.widgets.SpaceItemDecoration;
import com.soldetec.business.utils.DensityUtils;
import com.soldetec.lib.common.utils.ScreenUtils;
import com.soldetec.wanduoduo.R;

import java.util.List;

public class QuickMsgFragment extends Fragment {


  private Activity activity;
  private QuickMsgAdapter adapter;
  private List<String> messages;
  private MessageSelectListener listener;

  public static QuickMsgFragment newInstance() {
    return new QuickMsgFragment();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The cast requires the host context to be an Activity. The stored activity is used for the
    // screen height and for the layout manager.
    activity = (Activity) context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(getLayoutId(), container, false);
    ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
    // Example: a 1920 px screen gives 1920*2/5 = 768 px. The multiplication comes before the
    // integer division, so precision is lost only once.
    layoutParams.height = ScreenUtils.getScreenHeight(activity)*2/5;
    rootView.setLayoutParams(layoutParams);
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    initRecyclerView(view);
    setupListeners();
  }

  private void initRecyclerView(View root) {
    RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    // The adapter receives the list reference returned by the manager.
    messages = RedPacketGroupManager.getInstance().getMessages();
    adapter = new QuickMsgAdapter(activity,messages);
    // The listener is copied into the adapter only here. A setListener call made after the view
    // exists updates the field but not the adapter.
    adapter.setListener(listener);
    // 15 dp is converted to pixels for the current screen density and used as the spacing between
    // rows.
    int spacingInPixels = DensityUtils.dp2px(15);
    recyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  public void setListener(MessageSelectListener listener) {
    this.listener = listener;
  }

  private void setupListeners() {

  }

  protected int getLayoutId() {
    return R.layout.quick_msg_fragment;
  }

  public interface MessageSelectListener{
    void onMessageSelected(String message);
  }

}

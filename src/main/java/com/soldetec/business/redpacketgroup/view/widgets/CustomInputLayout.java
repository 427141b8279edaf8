/*
 * Chat input bar built on BaseInputLayout, which supplies editTouchView, sendButton,
 * inputEditText, inputPanel and activity. Both controls only show a toast until
 * RedPacketGroupManager reports the feature unlocked. Tapping the input area shows a
 * QuickMsgFragment in the more_groups container and opens the input panel, and picking a message
 * copies it into the edit text. Sending passes the text to the InputListener, clears the field and
 * hides the panel.
 */
package com.soldetec.business.redpacketgroup.view.widgets;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.soldetec.business.common.util.ToastUtil;
import com.soldetec.business.redpacketgroup.RedPacketGroupManager;
import com.soldetec.business.redpacketgroup.view.QuickMsgFragment;
import com.soldetec.wanduoduo.R;

import java.util.List;

public class CustomInputLayout extends BaseInputLayout implements View.OnClickListener {
  private FragmentManager fragmentManager;
  private QuickMsgFragment quickMsgFragment;
  private InputListener inputListener;

  public CustomInputLayout(Context context) {
    super(context);
  }

  public CustomInputLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void bindListeners() {
    editTouchView.setOnClickListener(this);
    sendButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.edit_touch_view:
        if (!RedPacketGroupManager.getInstance().isUnlocked()) {
          ToastUtil.show("领取20个红包可解锁该功能~");
          return;
        }
        showQuickMsg();
        break;
      case R.id.send_btn:
        if (!RedPacketGroupManager.getInstance().isUnlocked()) {
          ToastUtil.show("领取20个红包可解锁该功能~");
          return;
        }
        if (inputListener!=null) {
          // The text is passed as entered, including an empty string; nothing here checks its
          // length.
          inputListener.onInput(inputEditText.getText().toString());
        }
        // The field is cleared and the panel hidden even when no listener is set.
        inputEditText.setText("");
        hideInput();
        break;
    }
  }

  public void setOnInputListener(InputListener inputListener) {
    this.inputListener = inputListener;
  }

  public void hideInput() {
    inputPanel.setVisibility(GONE);
  }

  private void showQuickMsg() {
    // The manager is fetched from the host activity on first use and reused after that.
    fragmentManager = fragmentManager == null ? activity.getSupportFragmentManager() : fragmentManager;
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    //先隐藏已显示出来的fragment  防止重叠
    hideQuickMsgFragments();

    // A single instance is reused: the first call adds it to more_groups, and later calls only
    // show it.
    if (quickMsgFragment != null) {
      fragmentTransaction.show(quickMsgFragment);
    } else {
      quickMsgFragment = QuickMsgFragment.newInstance();
      fragmentTransaction.add(R.id.more_groups, quickMsgFragment);
    }
    fragmentTransaction.commitAllowingStateLoss();
    inputPanel.setVisibility(VISIBLE);
    // The commit is scheduled, not run at once. On the first show, the fragment's view is built
    // after this line, so initRecyclerView picks up this listener. On later shows, the adapter
    // keeps the listener it already has.
    quickMsgFragment.setListener(new QuickMsgFragment.MessageSelectListener() {
      @Override
      public void onMessageSelected(String message) {
        // A null or empty selection leaves the current text unchanged.
        if (TextUtils.isEmpty(message)) {
          return;
        }
        inputEditText.setText(message);
      }
    });

  }




  private void hideQuickMsgFragments() {
    List<Fragment> fragments = fragmentManager.getFragments();
    for (Fragment fragment : fragments) {
      // Fragments are matched by container id, so every fragment in more_groups is hidden, not
      // only quickMsgFragment.
      if (fragment.getId() == R.id.more_groups) {
        fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
      }
    }
  }

  public interface InputListener{
    void onInput(String message);
  }


}

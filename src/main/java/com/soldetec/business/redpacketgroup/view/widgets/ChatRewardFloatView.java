/*
 * Draggable floating red-packet button, shown only if PollingChecker.isEnabled() at construction
 * time. Dragging moves it by changing the right and bottom margins of its RelativeLayout params,
 * clamped to this view's measured bounds, and on release it snaps to the nearer horizontal edge. A
 * tap opens RewardDialog unless the gesture was a drag. onTouch returns false, so the click
 * listener still receives taps after the drag handling.
 */
package com.soldetec.business.redpacketgroup.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soldetec.business.polling.checker.PollingChecker;
import com.soldetec.business.redpacketgroup.view.dialog.RewardDialog;
import com.soldetec.lib.common.utils.ClickUtils;
import com.soldetec.wanduoduo.R;

public class ChatRewardFloatView extends FrameLayout implements View.OnTouchListener {

  private Context context;
  private RelativeLayout floatRoot;
  private ImageView packetImage;

  /**
   * These are floatRoot's own params, edited in place and reapplied. The cast requires floatRoot's
   * parent in the inflated layout to be a RelativeLayout.
   */
  private RelativeLayout.LayoutParams layoutParams;

  private int startRightMargin = 0;
  private int startBottomMargin = 0;

  private float touchStartX = 0;
  private float touchStartY = 0;

  private int maxRightMargin;
  private int maxBottomMargin;

  /**
   * True once the latest move is 10 px or more from the touch-down point on either axis. The click
   * listener reads it to suppress the dialog after a drag.
   */
  private boolean dragged;

  public ChatRewardFloatView(Context context) {
    this(context, null);
  }

  public ChatRewardFloatView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ChatRewardFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initView();
  }

  private void initView() {
    inflate(context, R.layout.chat_reward_float_layout, this);

    floatRoot = findViewById(R.id.rl_float_view);
    packetImage = findViewById(R.id.img_red_packet);

    floatRoot.setOnTouchListener(this);
    layoutParams = (RelativeLayout.LayoutParams) floatRoot.getLayoutParams();
    if (PollingChecker.isEnabled()) {
      floatRoot.setVisibility(View.VISIBLE);
    } else {
      floatRoot.setVisibility(View.GONE);
    }

    floatRoot.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        if (!ClickUtils.canClick()) {
          return;
        }

        // The click arrives after ACTION_UP has passed through handleDrag, so this flag reflects
        // the gesture that just ended.
        if (dragged) {
          return;
        }
        new RewardDialog(context).show();
      }
    });
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // 计算右边和底部距离
    maxRightMargin = getMeasuredWidth() - floatRoot.getMeasuredWidth();
    maxBottomMargin = getMeasuredHeight() - floatRoot.getMeasuredHeight();
  }

  @Override
  public boolean onTouch(View v, final MotionEvent event) {
    int id = v.getId();

    switch (id) {
      case R.id.rl_float_view:
        handleDrag(event);
        break;
    }
    // Returning false lets the view's default touch handling run too, which is what delivers taps
    // to the OnClickListener.
    return false;
  }

  private void handleDrag(final MotionEvent event) {
    switch (event.getAction()) {
      // 手指按下
      case MotionEvent.ACTION_DOWN:
        touchStartX = event.getRawX();
        touchStartY = event.getRawY();

        // 重置值
        startRightMargin = layoutParams.rightMargin;
        startBottomMargin = layoutParams.bottomMargin;

        dragged = false;

        break;
      // 手指移动
      case MotionEvent.ACTION_MOVE:
        // 计算偏移量
        int dX = (int) (touchStartX - event.getRawX());
        int dY = (int) (touchStartY - event.getRawY());
        // 计算右侧边距和底部边距
        int rightMargin = startRightMargin + dX;
        int bottomMargin = startBottomMargin + dY;

        // Clamps each margin into 0..max so the button cannot leave the view.
        if (rightMargin < 0) {
          rightMargin = 0;
        }
        if (bottomMargin < 0) {
          bottomMargin = 0;
        }
        if (rightMargin > maxRightMargin) {
          rightMargin = maxRightMargin;
        }
        if (bottomMargin > maxBottomMargin) {
          bottomMargin = maxBottomMargin;
        }

        layoutParams.rightMargin = rightMargin;
        layoutParams.bottomMargin = bottomMargin;

        floatRoot.setLayoutParams(layoutParams);

        // Movement is measured from touch-down, not from the last move, so returning near the
        // start point clears the flag again.
        if (Math.abs(dX) < 10 && Math.abs(dY) < 10) {
          dragged = false;
        } else {
          dragged = true;
        }
        break;
      // 手指松开
      case MotionEvent.ACTION_UP:

        // Snaps to the nearer horizontal edge. With maxRightMargin 930, a rightMargin of 500
        // exceeds 465 and jumps to 930 (the left edge); smaller values go to 0 (the right edge).
        // bottomMargin is left where it was dropped.
        if (layoutParams.rightMargin > maxRightMargin / 2) {
          layoutParams.rightMargin = maxRightMargin;
        } else {
          layoutParams.rightMargin = 0;
        }

        floatRoot.setLayoutParams(layoutParams);

        break;
    }

  }
}

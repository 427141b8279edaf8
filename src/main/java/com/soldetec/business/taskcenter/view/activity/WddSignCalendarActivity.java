/*
 * Runs the sign-in calendar screen: a horizontal, page-snapping RecyclerView of calendar pages
 * with arrow buttons, a title, a total-days count and a total-coins count. currentPosition is the
 * shared page index; the scroll listener, the arrow buttons and getDateTitle all read or write it.
 * loadData shows a loading dialog and registers with the CalendarManager singleton; onDataLoaded,
 * onError and onCoinsLoaded then fill the screen. Clicking a day of type 16 opens a reward dialog,
 * and a successful reward updates that day and the coin total. onDestroy hides the dialog and
 * releases the manager.
 */
package com.soldetec.business.taskcenter.view.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.business.common.view.dialog.LoadingDialogFactory;
import com.soldetec.business.common.view.dialog.LoadingDialog;
import com.soldetec.business.taskcenter.adapter.CalendarAdapter;
import com.soldetec.business.taskcenter.bean.DateInfo;
import com.soldetec.business.taskcenter.bean.SignCalendarBean;
import com.soldetec.business.taskcenter.bean.SignedInfo;
import com.soldetec.business.taskcenter.manager.CalendarManager;
import com.soldetec.business.taskcenter.util.CalendarDateUtils;
import com.soldetec.business.taskcenter.view.widget.CalendarRulesDialog;
import com.soldetec.business.taskcenter.view.widget.CalendarView;
import com.soldetec.common.manager.FontManager;
import com.soldetec.common.view.widget.TitleBar;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardDialogHelper;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardData;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardDialog;
import com.soldetec.lib.common.util.StringUtils;
import com.soldetec.wanduoduo.R;

import java.util.Date;

/**
 * 签到日历
 */
public class WddSignCalendarActivity extends BaseActivity
        implements View.OnClickListener, CalendarManager.CalendarCallback,
        CalendarManager.CoinCallback, CalendarView.OnDayClickListener {

    private TextView dateTextView;

    private TextView daysTextView; // 签到总天数

    private TextView coinsTextView; // 总金币数

    private RecyclerView calendarRecyclerView; // 日历列表

    private CalendarAdapter calendarAdapter;

    /**
     * Range is 0 to 2; scrollNext and scrollPrevious clamp it, and the scroll listener sets it
     * from the first visible item.
     */
    private int currentPosition = 1; // 0 上月 1 当月 2 下月

    private String signDays; // 签到总天数

    /**
     * Integer.MIN_VALUE marks "total not loaded yet"; onReward checks for it before adding to the
     * total.
     */
    private int totalCoins = Integer.MIN_VALUE; // 总金币数

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);

        initViews();
        loadData();
    }

    @Override
    protected boolean isBaseStyleEnabled() {
        return false;
    }

    private void initViews() {
        dateTextView = findViewById(R.id.check_in_date_TextView); // 签到日期标题
        ImageView leftImageView = findViewById(R.id.check_in_left_ImageView);
        ImageView rightImageView = findViewById(R.id.check_in_right_ImageView);
        daysTextView = findViewById(R.id.check_in_days_TextView);
        coinsTextView = findViewById(R.id.check_in_coins_TextView);

        // 设置字体
        Typeface typeface = FontManager.getInstance().getTypeface();
        daysTextView.setTypeface(typeface);
        coinsTextView.setTypeface(typeface);

        TextView ruleTextView = findViewById(R.id.check_in_rule_TextView); // 规则

        initTitleBar();
        initRecyclerView();

        leftImageView.setOnClickListener(this);
        rightImageView.setOnClickListener(this);
        ruleTextView.setOnClickListener(this);

        // Needs calendarAdapter, so initRecyclerView must run before this line.
        dateTextView.setText(getDateTitle());
    }

    private void initRecyclerView() {
        calendarRecyclerView = findViewById(R.id.check_in_RecyclerView);
        //横向列表
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        calendarRecyclerView.setLayoutManager(layoutManager);
        //开启支持滑动分页
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(calendarRecyclerView);
        calendarAdapter = new CalendarAdapter(this, this);
        calendarRecyclerView.setAdapter(calendarAdapter);
        // Starts on page 1 before any data arrives; month mode later moves it to page 0 in
        // onDataLoaded.
        calendarRecyclerView.scrollToPosition(currentPosition);
        calendarRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The page index and title update when scrolling settles or a drag begins, so a
                // snap caused by either the arrows or a swipe is reflected.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //拿到第一个显示的view的位置
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    //当前view的位置
                    if (firstPosition != -1) {
                        // findFirstVisibleItemPosition returns -1 when nothing is laid out, which
                        // is why that case is skipped.
                        currentPosition = firstPosition;
                        dateTextView.setText(getDateTitle());
                    }
                }
            }
        });
    }

    private void loadData() {
        // The dialog is shown before the callbacks are registered, so a hideLoading coming from
        // onDataLoaded or onError has a dialog to dismiss.
        showLoading();
        CalendarManager.getInstance().addCallback(this);
        CalendarManager.getInstance().addCoinCallback(this);
    }

    private void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.titleBar_check_in);
        titleBar.setContentTitleTextColor(R.color.checkIn_normal_color);
        titleBar.setDefaultStyle();
        titleBar.setLeftImgBtnImg(R.drawable.check_in_back_arrow);
        titleBar.setLeftBtnOnClickListener(new TitleBar.TitleBarLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        titleBar.setTitleText("");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.check_in_left_ImageView:
                scrollPrevious();
                break;
            case R.id.check_in_right_ImageView:
                scrollNext();
                break;
            case R.id.check_in_rule_TextView:
                CalendarRulesDialog rulesDialog = new CalendarRulesDialog(this);
                rulesDialog.show();
                break;
        }
    }

    /**
     * 往后滚动
     */
    private void scrollNext() {
        // The right arrow stops at page 2 and the left arrow at page 0; both scroll smoothly, and
        // the scroll listener then refreshes the title.
        if (currentPosition >= 2) return;
        currentPosition++;
        calendarRecyclerView.smoothScrollToPosition(currentPosition);
    }

    /**
     * 往前滚动
     */
    private void scrollPrevious() {
        if (currentPosition <= 0) return;
        currentPosition--;
        calendarRecyclerView.smoothScrollToPosition(currentPosition);
    }

    /**
     * 获得标题日期
     */
    private String getDateTitle() {
        int[] yearMonth = calendarAdapter.getYearMonth();
        int year = yearMonth[0];
        // The page offset is added to the adapter's month index. For example, month index 11 on
        // page 1 gives 12, so y carries into the next year and m wraps to 0; the m + 1 passed on
        // treats the month as zero-based.
        int month = yearMonth[1] + currentPosition;
        int y = year + month / 12;
        int m = month % 12;
        return String.format("", y, m + 1);
    }

    @Override
    public void onDayClick(final DateInfo dateInfo, final SignCalendarBean bean) {
        if (bean == null) {
            return;
        }
        // Only days of type 16 react to a click; every other type, and a null bean, is ignored.
        if (bean.getType() == 16) {
            RewardData rewardData = new RewardData();
            rewardData.goal = bean.getGoal();
            // The coin count is parsed from the bean's reward string with StringUtils.parseInt.
            rewardData.coins = StringUtils.parseInt(bean.getRewardnum());
            boolean goal = "".equals(bean.getSignver());
            RewardDialogHelper.showRewardDialog(activity, rewardData, goal,
                    new RewardDialog.RewardListener() {
                        @Override
                        public void onReward(SignedInfo signedInfo) {
                            // After a reward, the day becomes type 1 or 2 depending on whether it
                            // has a box, so a second click on it no longer opens the reward
                            // dialog.
                            if (bean.isBox()) { // 有宝箱
                                bean.setType(1);
                            } else {
                                bean.setType(2);
                            }
                            calendarAdapter.notifyDataSetChanged();
                            // 没有签到总金币信息，取回来面板显示
                            if (totalCoins == Integer.MIN_VALUE) {
                                CalendarManager.getInstance().addCoinCallback(WddSignCalendarActivity.this);
                            } else if (signedInfo != null) {
                                totalCoins += signedInfo.getExtranum();
                                coinsTextView.setText(String.valueOf(totalCoins));
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    @Override
    public void onDataLoaded(int signDays, String today) {
        //签到天数
        this.signDays = String.valueOf(signDays);
        daysTextView.setText(this.signDays);
        hideLoading();
        // An empty date skips rebuilding the pages, but the title and the adapter refresh below
        // still run.
        if (!TextUtils.isEmpty(today)) {
            try {
                Date date = CalendarDateUtils.DATE_FORMAT.parse(today);
                // Week mode keeps the current page. Month mode replaces the items and jumps back
                // to page 0.
                if (CalendarManager.getInstance().isWeekMode()) {
                    calendarAdapter.setItems(CalendarDateUtils.getWeekDates(date.getTime()));
                } else {
                    calendarAdapter.setItems(CalendarDateUtils.getMonthDates(date.getTime()));
                    currentPosition = 0;
                    calendarRecyclerView.scrollToPosition(currentPosition);
                }
            } catch (Exception e) {
                // A parse failure only leaves the items unchanged; the title and the refresh still
                // happen.
                e.printStackTrace();
            }
        }
        dateTextView.setText(getDateTitle());
        calendarAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError() {
        hideLoading();
    }

    @Override
    public void showLoading() {
        // Nothing is shown once the activity is destroyed.
        if (isActivityDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFactory.create(this);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // The dialog is dropped after dismissing, so the next showLoading creates a new one
            // through LoadingDialogFactory.
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog is dismissed before the manager is released.
        hideLoading();
        CalendarManager.getInstance().release();
    }

    @Override
    public void onCoinsLoaded(int coins) {
        // Replaces the not-loaded marker, after which onReward adds to this value instead of
        // fetching it again.
        totalCoins = coins;
        coinsTextView.setText(String.valueOf(totalCoins));
    }
}

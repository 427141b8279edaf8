/*
 * The main tabbed screen. initTabs builds one page per configured tab type from MainTabManager
 * into the ViewPager and registers each page under a string key. Tab bar clicks call switchTab,
 * which updates the shared static currentTab, stamps the page's start time, scrolls the pager and
 * updates each tab's active or paused state. The activity listens to EventCenter for account
 * events, which can trigger a one-time H5 redirect, a popup or a tab refresh. The back key exits
 * only when it is pressed twice within 2 seconds.
 */
package com.soldetec.business.main.view.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldetec.business.analytics.tracker.AnalyticsTracker;
import com.soldetec.business.app.event.AccountEvent;
import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.business.app.data.AppStatus;
import com.soldetec.business.app.event.EventCenter;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.util.ToastUtil;
import com.soldetec.business.login.manager.LoginLauncher;
import com.soldetec.business.main.manager.MainPopupManager;
import com.soldetec.business.main.manager.MainRedirectConfig;
import com.soldetec.business.main.manager.MainTabManager;
import com.soldetec.business.main.manager.StartupPermissionManager;
import com.soldetec.business.main.bean.MainTabBean;
import com.soldetec.business.main.view.tab.BannerTab;
import com.soldetec.business.main.view.tab.IdiomTab;
import com.soldetec.business.main.view.tab.MakeMoneyTab;
import com.soldetec.business.main.view.tab.MineTab;
import com.soldetec.business.main.view.tab.QaTab;
import com.soldetec.business.main.view.tab.RedPacketTab;
import com.soldetec.business.main.view.tab.TabItem;
import com.soldetec.business.main.view.tab.WalkTab;
import com.soldetec.business.main.view.widget.MainTabBar;
import com.soldetec.business.nativeh5.launcher.H5Launcher;
import com.soldetec.business.update.manager.UpdateManager;
import com.soldetec.business.walk.view.bean.Banner;
import com.soldetec.business.walk.view.widget.ActivitiesGuideFloatView;
import com.soldetec.common.adapter.MainPagerAdapter;
import com.soldetec.common.launch.AppState;
import com.soldetec.common.util.LaunchChecker;
import com.soldetec.lib.common.util.StringUtils;
import com.soldetec.wanduoduo.R;
import com.wss.bbb.e.scene.e_2;
import com.xyz.sdk.e.mediation.source.IEmbeddedMaterial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 主页
 */
public class WddMainActivity extends BaseActivity implements Observer {

    /**
     * Shown for every tab except the red-packet tab.
     */
    private ImageView shadowImage;
    private MainTabBar tabBar;
    private View tabLine;
    private ViewPager viewPager;
    private LinearLayout backAppLayout;
    private ActivitiesGuideFloatView guideFloatView;
    private TextView backNameText;
    // 主页面Adapter
    private MainPagerAdapter pagerAdapter;
    // 主页面ViewPager集合，各Item下表与底部Tab对应
    private ArrayList<TabItem> tabList;
    // 底部Tab与ViewPager数据匹配
    private HashMap<String, TabItem> tabMap;
    // 已滑动到的Tab
    public static String currentTab;
    // 上一次按返回键时间
    private long lastBackTime;
    // 是否执行过onPause()
    private boolean paused;
    // 是否已触摸过页面或已打开过跳转页
    private boolean touched;

    private WalkTab walkTab;
    private MakeMoneyTab makeMoneyTab;
    private RedPacketTab redPacketTab;
    private MineTab mineTab;
    private IdiomTab idiomTab;
    private BannerTab huodongTab;
    private QaTab qaTab;

    /**
     * Set from the activity-tab banner and sent as the analytics label when that tab is clicked;
     * it stays empty if no type-1 tab is configured.
     */
    public static String merId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null means saved state is not restored, so the tab pages are always built fresh.
        super.onCreate(null);
        setContentView(R.layout.activity_wdd_main);

        // Views must exist before initTabs uses tabBar, viewPager and guideFloatView, and the tabs
        // must exist before handleIntentTag selects one.
        initViews();
        initTabs();
        initTabListeners();
        handleIntentTag();
        MainPopupManager.getInstance().register(this);
        EventCenter.getInstance().addObserver(this);
        checkRedirect();
        e_2.a(this);


        AnalyticsTracker.track(getLocalClassName(), "page", "show");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String pageAction = intent.getStringExtra("to_switch_page");
        if (pageAction != null){
            int pageIndex = -1;
            // Unknown strings leave pageIndex at -1, and the next switch then selects nothing.
            switch (pageAction){
                case "switch_page_walk":
                    pageIndex = 0;
                    break;
                case "switch_page_mine":
                    pageIndex = 1;
                    break;
                case "switch_page_huodong":
                    pageIndex = 2;
                    break;
                case "switch_page_idiom":
                    pageIndex = 3;
                    break;
                case "switch_page_qa":
                    pageIndex = 4;
                    break;
            }
            // Example: "switch_page_qa" becomes 4, which selects TAB_QA only when a type-7 tab was
            // configured.
            switch (pageIndex){
                case 0:
                    if(this.walkTab !=null){
                        tabBar.selectTab(MainTabBar.TAB_WALK);
                    }
                    break;
                case 1:
                    tabBar.selectTab(MainTabBar.TAB_MINE);
                    break;
                case 2:
                    if(huodongTab !=null) {
                        tabBar.selectTab(MainTabBar.TAB_HUODONG);
                    }
                    break;
                case 3:
                    if(idiomTab !=null){
                        tabBar.selectTab(MainTabBar.TAB_IDIOM);
                    }
                    break;
                case 4:
                    if(qaTab !=null){
                        tabBar.selectTab(MainTabBar.TAB_QA);
                    }
                    break;
            }
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        viewPager = findViewById(R.id.vp_content_pager);
        tabBar = findViewById(R.id.tab_bar);
        tabLine = findViewById(R.id.v_tab_line);
        shadowImage = findViewById(R.id.img_shadow);
        backAppLayout = findViewById(R.id.ll_back_other_app);
        backNameText = findViewById(R.id.tv_back_name);
        guideFloatView = findViewById(R.id.activities_guide_float_view);
        backAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.backToApp(WddMainActivity.this);
            }
        });
    }

    /**
     * 初始化Tab
     */
    private void initTabs() {
        tabList = new ArrayList<>();
        tabMap = new HashMap<>();
        List<MainTabBean> defaultTabs = MainTabManager.getInstance().getTabs();
        // key starts as null; if the first bean's type is outside 1-7, currentTab becomes null and
        // no page matches it.
        String key = null;
        boolean isFirst = true;
        for (MainTabBean bean : defaultTabs) {
            // Example: types [2, 5, 6] give pages [Walk, Mine, Idiom] and currentTab "_Walk".
            // Types outside 1-7 add no page, but the whole list is still passed to tabBar.setTabs.
            switch (bean.getType()) {
                case 1:
                    Banner banner = new Banner();
                    banner.setJump_url(bean.getJump_url());
                    banner.setMer_id(bean.getMer_id());
                    banner.setTitle(bean.getTabName());
                    addHuoDongTab(banner);
                    key = "_HuoDong";
                    break;
                case 2:
                    walkTab = new WalkTab(this);
                    // Only the walk tab gets a start time at creation; the other tabs get one in
                    // switchTab or onResume.
                    walkTab.setStartTime(System.currentTimeMillis());
                    tabList.add(walkTab);
                    tabMap.put("_Walk", walkTab);
                    key = "_Walk";
                    break;
                case 3:
                    redPacketTab = new RedPacketTab(this);
                    tabList.add(redPacketTab);
                    tabMap.put("_Red_Packet_Group", redPacketTab);
                    key = "_Red_Packet_Group";
                    break;
                case 4:
                    makeMoneyTab = new MakeMoneyTab(this);
                    tabList.add(makeMoneyTab);
                    tabMap.put("_Makemoney", makeMoneyTab);
                    key = "_Makemoney";
                    break;
                case 5:
                    mineTab = new MineTab(this);
                    tabList.add(mineTab);
                    tabMap.put("_Mine", mineTab);
                    key = "_Mine";
                    break;
                case 6:
                    idiomTab = new IdiomTab(this);
                    tabList.add(idiomTab);
                    tabMap.put("_Idiom", idiomTab);
                    key = "_Idiom";
                    break;
                case 7:
                    qaTab = new QaTab(this);
                    tabList.add(qaTab);
                    tabMap.put("_Qa", qaTab);
                    key = "_Qa";
                    break;
            }

            if (isFirst) {
                currentTab = key;
            }
            isFirst = false;
        }

        tabBar.setTabs(defaultTabs);

        // 创建Adapter
        pagerAdapter = new MainPagerAdapter(tabList);

        // 设置适配器
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);

        // 检查更新
        UpdateManager.getInstance().attach(this);
        // Attached here and released in onDestroy.
        UpdateManager.getInstance().check();

        guideFloatView.refresh();
    }

    /**
     * 初始化Tab监听器
     */
    private void initTabListeners() {
        // 设置TAB监听
        tabBar.setTabClickCallback(new MainTabBar.TabClickCallback() {

            @Override
            public void onWalkTabClick(boolean selected) {
                // Each callback acts only when its tab is not already selected, so selecting the
                // current tab again does nothing, except on the activity tab.
                if (!selected) {
                    shadowImage.setVisibility(View.VISIBLE);
                    switchTab("_Walk");
                    AnalyticsTracker.track("1000000", "entry", "1", "click");
                }
            }

            @Override
            public void onRedPacketTabClick(boolean selected) {
                if (!selected) {
                    shadowImage.setVisibility(View.GONE);
                    switchTab("_Red_Packet_Group");
                    AnalyticsTracker.track("1000000", "entry", "5", "click");
                }
            }

            @Override
            public void onHuoDongTabClick(boolean selected) {
                // The activity tab exists only when the config contains type 1.
                if (huodongTab == null) {
                    return;
                }
                if (!selected) {
                    shadowImage.setVisibility(View.VISIBLE);
                    switchTab("_HuoDong");
                    AnalyticsTracker.track("1000000", "entry", merId, "click");
                } else {
                    // Selecting the already-active activity tab sends event 23 instead of
                    // switching.
                    EventCenter.getInstance().sendEvent(23);
                }
            }

            @Override
            public void onMakeMoneyTabClick(boolean selected) {
                if (!selected) {
                    shadowImage.setVisibility(View.VISIBLE);
                    switchTab("_Makemoney");
                }
            }

            @Override
            public void onMineTabClick(boolean selected) {
                if (!selected) {
                    shadowImage.setVisibility(View.VISIBLE);
                    switchTab("_Mine");
                    AnalyticsTracker.track("1000000", "entry", "4", "click");
                }
            }


            @Override
            public void onIdiomTabClick(boolean selected) {
                if (!selected) {
                    shadowImage.setVisibility(View.VISIBLE);
                    switchTab("_Idiom");
                    AnalyticsTracker.track("1000000", "entry", "2", "click");
                }
            }

            @Override
            public void onQaTabClick(boolean selected) {
                if (!selected) {
                    shadowImage.setVisibility(View.VISIBLE);
                    switchTab("_Qa");
                    AnalyticsTracker.track("1000000", "entry", "7", "click");
                }
            }
        });
        tabBar.setInterceptorListener(new MainTabBar.TabInterceptor() {
            @Override
            public boolean intercept(int position) {
                // Returning true blocks the selection: the idiom tab opens login with login_from 8
                // when the user is logged out, and every other position passes through.
                if (position == MainTabBar.TAB_IDIOM && !AppConfig.isLoggedIn()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("login_from", 8);
                    LoginLauncher.getInstance(activity).launch(activity, bundle);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 切换当前选中Tab
     */
    private void switchTab(String key) {
        // Must be set first, because all three helpers below read currentTab.
        currentTab = key;
        recordTabStartTime();
        scrollToCurrentTab();
        updateTabSelection();
    }

    /**
     * 更新Tab选中状态
     */
    private void updateTabSelection() {
        // The selected tab gets setActive(true) and every other tab gets setPaused(false); HashMap
        // iteration order is unspecified.
        for (Map.Entry<String, TabItem> entry : tabMap.entrySet()) {
            String key = entry.getKey();
            TabItem tab = entry.getValue();
            if (TextUtils.equals(currentTab, key)) {
                tab.setActive(true);

            } else {
                tab.setPaused(false);
            }
        }
    }

    /**
     * 滑动到当前Tab
     */
    private void scrollToCurrentTab() {
        int index = -1;
        // A missing or null key leaves index at -1, and then nothing scrolls.
        if (tabMap.containsKey(currentTab)) {
            TabItem item = tabMap.get(currentTab);
            index = tabList.indexOf(item);
        }
        if (index != -1) {
            viewPager.setCurrentItem(index, false);

            // The guide float shows only on page 0, which is whichever tab the config lists first.
            if (index == 0) {
                guideFloatView.show();
            } else {
                guideFloatView.hide();
            }
        }
    }

    /**
     * 记录Tab开始时间
     */
    private void recordTabStartTime() {
        if (tabMap.containsKey(currentTab)) {
            TabItem item = tabMap.get(currentTab);
            item.setStartTime(System.currentTimeMillis());
        }
    }

    /**
     * 处理返回键
     */
    private void handleBackPress() {
        // Example: a press at t=0 shows the toast; a press at t=1500 exits; a press at t=2500
        // shows the toast again and resets the timer.
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            ToastUtil.show(R.string.exit_app);
            lastBackTime = System.currentTimeMillis();
        } else {
            exitApp();
        }
    }

    /**
     * 退出APP
     */
    private void exitApp() {
        // Only when the task cannot be moved to the back does this fall through to e_2.c and end
        // the process.
        if (!moveTaskToBack(true)) {
            e_2.c(this);
            System.exit(0);
        }
    }


    /**
     * 添加活动Tab
     */
    private void addHuoDongTab(Banner banner) {
        // Records the banner's merchant id for the activity-tab click analytics.
        merId = banner.getMer_id();
        huodongTab = new BannerTab(this, banner);
        tabList.add(huodongTab);
        tabMap.put("_HuoDong", huodongTab);
        tabBar.setHuoDongTabName(banner.getTitle());
    }

    /**
     * 处理首页Tag
     */
    private void handleIntentTag() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A missing extra reads as 0 and does nothing; tags 2 and 4 select tabs directly, and
        // every other tag goes to LaunchChecker with the URL extra.
        int tag = intent.getIntExtra("intent_tag", 0);
        if (tag == 0) {
            return;
        }
        switch (tag) {
            case 2:
                tabBar.selectTab(MainTabBar.TAB_WALK);
                break;
            case 4:
                tabBar.selectTab(MainTabBar.TAB_MINE);
                break;
            default:
                String url = intent.getStringExtra("intent_url");
                LaunchChecker.checkLaunch(this, tag, url);
                break;
        }
    }

    private void checkRedirect() {
        // Called from onCreate and again on account events 2, 11 and 16, so a redirect can still
        // fire once the app becomes ready, provided there has been no touch yet.
        if (!AppStatus.isReady() || touched) {
            return;
        }

        String type = MainRedirectConfig.getInstance().getRedirectType();
        if (StringUtils.isEmpty(type)) {
            return;
        }

        switch (type) {
            case "1":
                if (AppConfig.isLoggedIn()) {
                    String url = MainRedirectConfig.getInstance().getRedirectUrl();
                    if (!StringUtils.isEmpty(url)) {
                        // Set before launching, so later checkRedirect calls cannot open the page
                        // a second time.
                        touched = true;
                        H5Launcher.launch(activity, url);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!touched) {
            touched = true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reactivates the current tab and, through recordTabStartTime, restarts its timing from
        // this resume.
        if (tabMap.containsKey(currentTab)) {
            TabItem tab = tabMap.get(currentTab);
            tab.setActive(false);
        }
        tabBar.refresh();
        recordTabStartTime();
        // Back-key releases in the first 200 ms after resume still see paused as true and go to
        // super.onKeyUp.
        tabBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                paused = false;
            }
        }, 200);
        if (AppState.isBackAppAvailable()) {
            backAppLayout.setVisibility(View.VISIBLE);
        } else {
            backAppLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (tabMap.containsKey(currentTab)) {
            TabItem tab = tabMap.get(currentTab);
            tab.setPaused(true);
        }
        paused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When handled here, the method returns false without calling super, so the default
            // back handling is skipped.
            if (!paused) {
                handleBackPress();
                return false;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected boolean allowBackSwipe() {
        return false;
    }

    @Override
    protected void onDestroy() {
        e_2.b(this);
        super.onDestroy();
        // Every page's destroy is called; removing the observer stops EventCenter from holding
        // this activity.
        for (TabItem tab : tabList) {
            tab.destroy();
        }
        EventCenter.getInstance().deleteObserver(this);
        UpdateManager.getInstance().release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After request 1001, the intent tag is processed again, but only if the startup
        // permission check now passes.
        if (requestCode == 1001 && StartupPermissionManager.check(this)) {
            handleIntentTag();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only AccountEvent is handled; event ids other than those listed are ignored.
        if (data instanceof AccountEvent) {
            int eventId = ((AccountEvent) data).getType();
            switch (eventId) {
                case 2:
                case 11:
                    checkRedirect();
                    guideFloatView.refresh();
                    break;
                case 8:
                    // The popup is skipped if the activity is already finishing.
                    if (!isActivityFinished()) {
                        MainPopupManager.getInstance().show(this);
                    }
                    break;
                case 16:
                    checkRedirect();
                    break;
                case 13:
                case 15:
                    tabBar.refreshTabs();
                    break;
            }
        }
    }


    // ===================================对外开放非静态的方法/属性===================================

    public void updateIdiomCoin(float coin, String oldCoin, String pigCoin) {
        // These public helpers do nothing when no idiom tab was configured.
        if (idiomTab != null) {
            idiomTab.updateCoin(coin, oldCoin, pigCoin);
        }
    }

    public void stopIdiomTimer() {
        if (idiomTab != null) {
            idiomTab.stop();
        }
    }

    public void setIdiomMaterial(IEmbeddedMaterial material) {
        if (idiomTab != null) {
            idiomTab.setEmbeddedMaterial(material);
        }
    }
}

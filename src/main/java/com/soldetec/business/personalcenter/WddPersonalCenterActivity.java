/*
 * Shows the signed-in user's profile screen: portrait, nickname, invite code, and whether a phone
 * login and a third-party login are bound. openPersonalCenter opens this screen only for a
 * logged-in user with stored login info; otherwise it starts the login flow. onCreate finds the
 * views, fills them from AccountManager, wires the row clicks, logs a page-show event and
 * registers with EventCenter; onDestroy unregisters. phoneLoginInfo and thirdLoginInfo cache the
 * lookups for login types 1 and 2 and decide what each row tap does. They are refreshed after a
 * third-party bind and by account events 6 and 9 arriving through update.
 */
package com.soldetec.business.personalcenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldetec.business.analytics.tracker.AnalyticsTracker;
import com.soldetec.business.app.event.AccountEvent;
import com.soldetec.business.app.account.manager.AccountManager;
import com.soldetec.business.app.account.bean.LoginInfo;
import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.business.app.event.EventCenter;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.util.ToastUtil;
import com.soldetec.business.common.view.widget.CircularWithBoxImage;
import com.soldetec.business.login.callback.LoginCallback;
import com.soldetec.business.login.manager.LoginLauncher;
import com.soldetec.business.login.manager.LoginManager;
import com.soldetec.business.login.manager.PhoneBindLauncher;
import com.soldetec.business.login.bind.ThirdBindManager;
import com.soldetec.common.view.widget.TitleBar;
import com.soldetec.lib.common.utils.ActivityUtils;
import com.soldetec.lib.common.utils.ClickUtils;
import com.soldetec.lib.common.image.ImageLoader;
import com.soldetec.wanduoduo.R;

import java.util.Observable;
import java.util.Observer;

public class WddPersonalCenterActivity extends BaseActivity implements View.OnClickListener, Observer
{

    private RelativeLayout personalNameRow, phoneBindRow, thirdBindRow;
    private CircularWithBoxImage portraitView;
    private TextView nameView, inviteCodeView, phoneBindValue, thirdBindValue;
    private ImageView phoneBindArrow, thirdBindArrow;

    private TitleBar titleBar;

    /**
     * Cached results of getLoginInfo(1) and getLoginInfo(2). Null means that login type is not
     * bound, and both the row labels and the branches in onClick rely on that.
     */
    private LoginInfo phoneLoginInfo, thirdLoginInfo;

    /**
     * Both checks must pass. If AppConfig.isLogin() is false or AccountManager holds no login
     * info, the login flow is launched instead, with "login_from" set to 2.
     */
    public static void openPersonalCenter(Context context)
    {
        // 如果已经登录,进入个人中心;否则先登录
        if (AppConfig.isLogin() && AccountManager.getInstance(context).hasLoginInfo())
            ActivityUtils.startActivity(context, WddPersonalCenterActivity.class);
        else
        {
            Bundle bundle = new Bundle();
            bundle.putInt("login_from", 2);
            LoginLauncher.getInstance(context).launch(context, bundle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);

        // The order matters because populateViews and bindClickListeners dereference the fields
        // that initViews assigns; calling either one first would throw a NullPointerException.
        initViews();
        populateViews();
        bindClickListeners();

        AnalyticsTracker.track("1000015", "page", "show");

        // Registers for the account events handled in update. The matching deleteObserver in
        // onDestroy stops EventCenter from keeping a reference to the finished activity.
        EventCenter.getInstance().addObserver(this);
    }

    private void initViews()
    {
        titleBar = findViewById(R.id.titleBar_personal_center);
        personalNameRow = findViewById(R.id.rl_personal_name);
        phoneBindRow = findViewById(R.id.rl_personal_phone_bind);
        thirdBindRow = findViewById(R.id.rl_personal_third_bind);
        portraitView = findViewById(R.id.iv_personal_portrait);
        nameView = findViewById(R.id.tv_personal_name);
        inviteCodeView = findViewById(R.id.tv_personal_invite_code);
        phoneBindValue = findViewById(R.id.tv_personal_phone_bind_value);
        thirdBindValue = findViewById(R.id.txt_personal_third_bind_value);
        phoneBindArrow = findViewById(R.id.img_personal_phone_bind_arrow);
        thirdBindArrow = findViewById(R.id.img_personal_third_bind_arrow);
    }

    private void populateViews()
    {
        titleBar.setTitleText(getString(R.string.personal_center));
        titleBar.setRightBtnVisible(false);
        titleBar.setLeftBtnOnClickListener(new TitleBar.TitleBarLeftClickListener()
        {

            @Override
            public void onLeftClick()
            {
                finish();
            }
        });

        // 从本地获取用户信息
        AccountManager accountManager = AccountManager.getInstance(context);

        // 设置头像
        ImageLoader.load(context, portraitView, accountManager.getFigureUrl(), R.drawable.login_user_default);

        // 设置姓名
        nameView.setText(accountManager.getNickname());

        // 设置邀请码
        inviteCodeView.setText(accountManager.getInviteCode());

        // 登录类型 1: 手机, 2: 第三方
        phoneLoginInfo = accountManager.getLoginInfo(1);
        // When no phone login is stored, the label shows the "go bind" text and the arrow marks
        // the row as tappable. When one is stored, the label reads "bound" and the arrow is
        // removed.
        if (phoneLoginInfo == null)
        {
            phoneBindValue.setText(context.getString(R.string.goto_bind));
            phoneBindArrow.setVisibility(View.VISIBLE);
        }
        else
        {
            phoneBindValue.setText(context.getString(R.string.binded));
            phoneBindArrow.setVisibility(View.GONE);
        }

        // Applies the same labelling to login type 2, the third-party login.
        thirdLoginInfo = accountManager.getLoginInfo(2);
        if (thirdLoginInfo == null)
        {
            thirdBindValue.setText(context.getString(R.string.goto_bind));
            thirdBindArrow.setVisibility(View.VISIBLE);
        }
        else
        {
            thirdBindValue.setText(context.getString(R.string.binded));
            thirdBindArrow.setVisibility(View.GONE);
        }
    }

    private void bindClickListeners()
    {
        personalNameRow.setOnClickListener(this);
        phoneBindRow.setOnClickListener(this);
        thirdBindRow.setOnClickListener(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onClick(View v)
    {

        // The click goes ahead only when ClickUtils.canClick() returns true; otherwise it is
        // dropped before any tracking or navigation.
        if (!ClickUtils.canClick())
        {
            return;
        }

        switch (v.getId())
        {
            case R.id.rl_personal_name:
                // 修改昵称
                if (thirdLoginInfo == null)
                {
                    WddModifyNickNameActivity.start(context);
                }
                break;
            case R.id.rl_personal_phone_bind:
                // 手机绑定
                AnalyticsTracker.track("1000016", "entry", "click");

                // The click is tracked before this check, so analytics counts taps even when the
                // phone is already bound and nothing opens.
                if (phoneLoginInfo == null)
                {
                    PhoneBindLauncher.getInstance(context).launch(context);
                }
                break;
            case R.id.rl_personal_third_bind:
                // 第三方绑定
                AnalyticsTracker.track("1000017", "entry", "click");

                if (thirdLoginInfo == null)
                {
                    // Every exit path of the two nested callbacks below calls hideLoading:
                    // success, a login error, or a bind error.
                    showLoading();

                    // Binding takes two steps. LoginManager first obtains a third-party LoginInfo,
                    // then ThirdBindManager binds it to the account, and the screen is updated
                    // only after the bind succeeds.
                    LoginManager.getInstance().login(new LoginCallback()
                    {

                        @Override
                        public void onSuccess(LoginInfo loginInfo)
                        {
                            new ThirdBindManager(context).bind(loginInfo, new LoginCallback()
                            {

                                @Override
                                public void onSuccess(LoginInfo loginInfo)
                                {
                                    // Type 2 is re-read from AccountManager instead of using the
                                    // callback argument. The portrait and nickname then switch to
                                    // the third-party profile, with a different placeholder
                                    // drawable from the one used in populateViews.
                                    thirdLoginInfo =
                                            AccountManager.getInstance(context).getLoginInfo(2);
                                    thirdBindValue.setText(context.getString(R.string.binded));
                                    thirdBindArrow.setVisibility(View.GONE);

                                    ImageLoader.load(context, portraitView, thirdLoginInfo.getFigureurl(),
                                            R.drawable.mine_user_portrait_default);
                                    nameView.setText(thirdLoginInfo.getNickname());

                                    ToastUtil.show(context.getString(R.string.bind_susscess));

                                    hideLoading();
                                }

                                @Override
                                public void onError(int errorType, int errorCode, String errorMsg)
                                {
                                    hideLoading();
                                }
                            });
                        }

                        @Override
                        public void onError(int errorType, int errorCode, String errorMsg)
                        {
                            hideLoading();
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        EventCenter.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data)
    {
        // Only AccountEvent payloads are handled; anything else, including null, returns at once.
        if (data == null || !(data instanceof AccountEvent))
        {
            return;
        }

        int type = ((AccountEvent) data).getType();
        switch (type)
        {
            // 手机绑定成功
            case 6:
                // Event type 6, phone bind success. Refreshing phoneLoginInfo makes later taps on
                // the phone row stop launching the bind screen, and the row is relabelled as
                // bound.
                phoneLoginInfo =
                        AccountManager.getInstance(context).getLoginInfo(1);

                phoneBindValue.setText(context.getString(R.string.binded));
                phoneBindArrow.setVisibility(View.GONE);
                break;
            // 昵称已修改
            case 9:
                // Event type 9, nickname changed. The new name is taken from the refreshed type-1
                // login info, not from the event.
                phoneLoginInfo =
                        AccountManager.getInstance(context).getLoginInfo(1);

                nameView.setText(phoneLoginInfo.getNickname());

                break;
        }
    }

}

/*
 * Implements the phone-number and SMS-code login form and serves as the LoginPresenter's view
 * callback. Text watchers keep mobileValid and codeValid in step with the inputs and swap button
 * backgrounds, and a fourth code digit with a valid number starts login automatically. Requesting
 * a code first goes through an account-manager check that may route to a one-key or SMS pre-check,
 * which can switch the form into bind mode before the presenter sends the code. Results come back
 * through onSmsSent, onLoginSuccess, onLoginFailed and onLoginError. Result code 20 builds a
 * captcha web view lazily, and its pass flag and token go with the next login.
 */
package com.soldetec.business.login.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ishumei.sdk.captcha.SmCaptchaWebView;
import com.ishumei.smantifraud.SmAntiFraud;
import com.soldetec.business.app.account.manager.AccountManager;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.storage.prefs.PrefsStore;
import com.soldetec.business.common.util.ToastUtil;
import com.soldetec.business.common.view.dialog.AppealDialogHelper;
import com.soldetec.business.common.view.dialog.LoadingDialog;
import com.soldetec.business.common.view.dialog.LoadingDialogFactory;
import com.soldetec.business.login.contract.LoginViewCallback;
import com.soldetec.business.login.onekey.OneKeyLoginHelper;
import com.soldetec.business.login.presenter.LoginPresenter;
import com.soldetec.business.login.presenter.SmsLoginRequest;
import com.soldetec.business.main.view.dialog.PolicyDialog;
import com.soldetec.business.polling.checker.PollingChecker;
import com.soldetec.business.utils.DensityUtils;
import com.soldetec.business.utils.ResourceUtils;
import com.soldetec.lib.common.utils.ClickUtils;
import com.soldetec.lib.common.utils.DrawableUtils;
import com.soldetec.lib.common.utils.ScreenUtils;
import com.soldetec.wanduoduo.R;

/**
 * 手机号登录页面
 */
public class MobileLoginView extends LinearLayout implements View.OnClickListener, LoginViewCallback {

    /**
     * Cast from the constructor's context, so this view must be inflated with an Activity context
     * or initView throws ClassCastException.
     */
    private Activity activity;

    /**
     * Optional; when null, a successful login finishes the activity instead.
     */
    private MobileLoginListener listener;
    private RelativeLayout captchaContainer;
    private TextView smsCodeButton;
    private EditText mobileInput;
    private EditText smsCodeInput;
    private TextView loginButton;

    private BottomPolicyView policyView;
    /**
     * Four backgrounds are built once in initDrawables and swapped as input validity changes; the
     * login pair uses the dimension radius and the SMS pair a fixed 25dp.
     */
    private GradientDrawable loginDisabledBackground;
    private GradientDrawable loginEnabledBackground;
    private GradientDrawable smsEnabledBackground;
    private GradientDrawable smsDisabledBackground;

    /**
     * 是否已输入有效的手机号
     */
    private boolean mobileValid;

    /**
     * 是否已输入有效的验证码
     */
    private boolean codeValid;

    /**
     * 是否通过验证码校验
     */
    private boolean captchaPassed;

    /**
     * 验证码
     */
    private String captchaToken;

    /**
     * 倒计时
     */
    private SmsCountDownTimer countDownTimer;
    private LoadingDialog loadingDialog;
    private LoginPresenter loginPresenter;
    /**
     * Set by the pre-check callbacks; when true, doLoginRequest binds the number to boundMobile
     * instead of logging in.
     */
    private boolean bindMode;
    /**
     * Account id from the SMS pre-check; if still empty at bind time, it is filled from AppConfig.
     */
    private String boundMobile;
    /**
     * Null until the first captcha demand, then reused and reloaded on later demands.
     */
    private SmCaptchaWebView captchaWebView;

    /**
     * 普通状态
     */
    private final int STATE_NORMAL = 1;
    /**
     * 正在登录
     */
    private final int STATE_LOADING = 2;
    /**
     * Sent with every login; it becomes "1" only after the user confirms the result-code-96 dialog
     * and is never reset here.
     */
    private String captchaScene = "0";

    public MobileLoginView(Context context) {
        super(context);
        initView(context);
    }

    public MobileLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MobileLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setMobileLoginListener(MobileLoginListener l) {
        this.listener = l;
    }

    private void initView(Context context) {
        activity = (Activity) context;
        inflate(activity, R.layout.view_mobile_login, this);
        bindViews();
        initDrawables();
        bindListeners();
        // Starts hidden; showing it later triggers the policy icon refresh in onVisibilityChanged.
        setVisibility(View.GONE);
    }

    private void bindViews() {
        smsCodeButton = findViewById(R.id.tv_get_smscode);
        mobileInput = findViewById(R.id.et_mobile);
        smsCodeInput = findViewById(R.id.et_sms_code);
        loginButton = findViewById(R.id.tv_login);
        captchaContainer = findViewById(R.id.rl_captcha);
        policyView = findViewById(R.id.view_bottom_policy);

        // Only ever made visible here; otherwise the layout's own visibility stands.
        if (PollingChecker.isPolicyRequired()) {
            policyView.setVisibility(VISIBLE);
        }
    }

    private void initCaptcha() {
        // Width is the screen width minus 60dp of side margin.
        int screenWidth = ScreenUtils.getScreenWidth(activity) - DensityUtils.dp2px(60);
        // 计算宽高比
        int height = (int) (screenWidth / 300d * 210);
        captchaWebView = new SmCaptchaWebView(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, height);
        captchaWebView.setLayoutParams(layoutParams);

        // Network-error overlay the same size as the captcha; tapping it hides the overlay and
        // reloads the captcha.
        final TextView errorView = new TextView(activity);
        errorView.setText(activity.getString(R.string.tx_not_network));
        errorView.setWidth(screenWidth);
        errorView.setHeight(height);
        errorView.setTextSize(15f);
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(View.GONE);
        errorView.setBackgroundColor(activity.getResources().getColor(R.color.login_text_bg_shumei));
        errorView.setTextColor(activity.getResources().getColor(R.color.login_text_color_shumei));
        errorView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                captchaWebView.reloadCaptcha();
            }
        });
        SmCaptchaWebView.ResultListener resultListener = new SmCaptchaWebView.ResultListener() {

            @Override
            public void onReady() {
                // Hides the error overlay once a retry has loaded successfully.
                if (errorView.getVisibility() == View.VISIBLE) {
                    errorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code) {
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(CharSequence sm, boolean isPass) {
                // Stores the pass flag on every result but keeps the previous token when the check
                // fails or the token is empty; onLoginError clears both before each new captcha.
                captchaPassed = isPass;
                if (isPass && !TextUtils.isEmpty(sm)) {
                    captchaToken = sm.toString();
                }
            }
        };
        SmCaptchaWebView.SmOption smOption = new SmCaptchaWebView.SmOption();
        // 数美验证码初始化参数
        smOption.setOrganization(activity.getString(R.string.shumei_organization));
        smOption.setAppId(activity.getPackageName());
        smOption.setDeviceId(SmAntiFraud.getDeviceId());

        captchaWebView.initWithOption(smOption, resultListener);
        // Clears the container first so repeated initialisation cannot stack duplicate views; the
        // error overlay is added last so it draws above the web view.
        captchaContainer.removeAllViews();
        captchaContainer.addView(captchaWebView);
        captchaContainer.addView(errorView);
    }

    private void initDrawables() {
        int smsButtonRadius = DensityUtils.dp2px(25);
        int loginButtonRadius = (int) getResources().getDimension(R.dimen.login_btn_radius);

        loginEnabledBackground = DrawableUtils
                .createRoundDrawable(getResources().getColor(com.soldetec.business.R.color.main_color), loginButtonRadius);
        smsEnabledBackground = DrawableUtils
                .createRoundDrawable(getResources().getColor(com.soldetec.business.R.color.main_color), smsButtonRadius);
        loginDisabledBackground = DrawableUtils
                .createRoundDrawable(getResources().getColor(R.color.login_btn_bg_cannot_use), loginButtonRadius);
        smsDisabledBackground = DrawableUtils
                .createRoundDrawable(getResources().getColor(R.color.login_btn_bg_cannot_use), smsButtonRadius);

        // The presenter is created here, so presenter calls are only valid after initView has run.
        loginPresenter = new LoginPresenter(activity, this);

        // Both buttons only look disabled; they stay enabled, and clicks are gated by mobileValid
        // and codeValid instead.
        loginButton.setBackgroundDrawable(loginDisabledBackground);
        smsCodeButton.setBackgroundDrawable(smsDisabledBackground);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Resyncs the policy icon each time the form appears, since the agree flag may have
        // changed while it was hidden.
        if (visibility == View.VISIBLE && policyView.isShown()) {
            policyView.refreshAgreeIcon();
        }
    }

    /**
     * 输入删减监听
     */
    private void bindListeners() {
        smsCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null == s) {
                    return;
                }
                // Only the length is checked: 11 or more characters counts as valid, e.g. 10
                // digits disables and the 11th enables. The style is swapped only when the state
                // flips, avoiding redundant redraws.
                if (s.length() >= 11) {
                    // 合法的手机号码
                    if (!mobileValid) {
                        smsCodeButton.setBackgroundDrawable(smsEnabledBackground);
                        smsCodeButton.setTextColor(getResources().getColor(R.color.login_text_send_sms));
                    }
                    mobileValid = true;
                } else {
                    if (mobileValid) {
                        smsCodeButton.setBackgroundDrawable(smsDisabledBackground);
                        smsCodeButton.setTextColor(getResources().getColor(R.color.login_text_color_get_sms_code));
                    }
                    mobileValid = false;
                }
            }
        });
        smsCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null == s) {
                    return;
                }
                // Exactly 4 characters counts as a valid code; with a valid number, this starts
                // login immediately without a button press, which may first show the policy
                // dialog.
                if (s.length() == 4) {
                    // 合法的验证码
                    codeValid = true;
                    if (mobileValid) {
                        loginButton.setBackgroundDrawable(loginEnabledBackground);
                        loginButton.setTextColor(getResources().getColor(R.color.login_text_send_sms));
                        onLoginClicked();
                    }
                } else {
                    codeValid = false;
                    // Any other length restores the disabled background; the text colour is left
                    // as it was.
                    loginButton.setBackgroundDrawable(loginDisabledBackground);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat clicks as judged by ClickUtils.
        if (!ClickUtils.canClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_get_smscode:
                onSmsRequested();
                break;
            case R.id.tv_login:
                onLoginClicked();
                break;
            default:
                break;
        }
    }

    /**
     * 请求获取验证码
     */
    private void onSmsRequested() {
        // Without a valid number, the click does nothing, not even a toast.
        if (mobileValid) {
            // The empty-message dialog is dismissed by onSmsSent, onBindConfirmed or the login
            // result callbacks.
            showLoading(STATE_NORMAL);

            final String mobile = mobileInput.getText().toString();
            final AccountManager manager = AccountManager.getInstance(activity);
            // The one-key check takes precedence over the SMS pre-check, and only when neither
            // applies is a plain code requested; the second argument is "login" or "bind" to match
            // the chosen mode.
            if (manager.needOneKeyCheck()) {
                loginWithOneKey(activity, mobile);
            } else {
                if (manager.hasLoginType(1)) {
                    loginWithSms(mobile);
                } else {
                    loginPresenter.requestSmsCode(mobile, "login");
                }
            }
        }
    }

    private void loginWithSms(final String mobile) {
        SmsLoginRequest loginRequest = new SmsLoginRequest();
        loginRequest.check(1, mobile, new SmsLoginRequest.SmsLoginCallback() {
            @Override
            public void onBindRequired(final String accid) {
                // The pre-check answers through a callback, so the dialog is skipped if the
                // activity has gone away meanwhile; in that case no code is requested.
                if (!isActivityDestroyed()) {
                    AppealDialogHelper
                            .createChoiceDialog(activity,
                                    "系统检测到您上一次的登录方式为微信登录，是否需要进行绑定",
                                    "直接登录", "立即绑定", "",
                                    new AppealDialogHelper.CommonDialogCallback() {
                                        @Override
                                        public void onCancel(String content) {
                                            // 取消
                                            bindMode = false;
                                            loginPresenter.requestSmsCode(mobile, "login");
                                        }

                                        @Override
                                        public void onConfirm(String content) {
                                            // 确定
                                            bindMode = true;
                                            boundMobile = accid;
                                            loginPresenter.requestSmsCode(mobile, "bind");
                                        }
                                    }).showDialog();
                }
            }

            @Override
            public void onLoginAllowed() {
                loginPresenter.requestSmsCode(mobile, "login");
            }
        });
    }

    private void loginWithOneKey(final Activity activity, final String mobile) {
        OneKeyLoginHelper oneKeyLoginHelper = new OneKeyLoginHelper();
        oneKeyLoginHelper.check(activity, mobile, 1, new OneKeyLoginHelper.OneKeyLoginCallback() {
            @Override
            public void onBindNeeded() {
                // 需要绑定手机号
                bindMode = true;
                requestBind();
            }

            @Override
            public void onLoginNeeded() {
                bindMode = false;
                // 直接登录
                loginPresenter.requestSmsCode(mobile, "login");
            }

            @Override
            public void onBindConfirmed() {
                // The helper settled the bind itself, so only the loading dialog from
                // onSmsRequested is closed and no code is requested.
                dismissLoading();
            }

            private void requestBind() {
                loginPresenter.requestSmsCode(mobile, "bind");
            }
        });
    }

    /**
     * 请求登录
     */
    private void onLoginClicked() {
        // The dialog is needed only when the policy is required and the stored flag is unset;
        // confirming stores the flag, refreshes the icon and continues to doLoginRequest.
        if (PollingChecker.isPolicyRequired() && !PrefsStore.getBoolean("key_login_policy_agree", false)) {
            // 显示用户协议
            final PolicyDialog dialog = new PolicyDialog(activity, R.style.WeslyDialog);
            dialog.setButtonText(ResourceUtils.getString(R.string.login_policy_cancel),
                    ResourceUtils.getString(R.string.login_policy_confirm));
            dialog.setListener(new PolicyDialog.PolicyDialogListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    PrefsStore.put("key_login_policy_agree", true);
                    policyView.refreshAgreeIcon();
                    doLoginRequest();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            doLoginRequest();
        }
    }

    private void doLoginRequest() {
        // Validation lives here rather than in the click handler, so the button, the auto-trigger
        // and the code-96 retry all get the same toasts.
        if (!mobileValid) {
            ToastUtil.show(R.string.please_enter_the_correct_phone_number);
            return;
        }

        if (!codeValid) {
            ToastUtil.show(R.string.please_enter_the_correct_verification_code);
            return;
        }

        ScreenUtils.hideSoftInput(activity);

        String mobile = mobileInput.getText().toString();
        String smsCode = smsCodeInput.getText().toString();

        if (bindMode) {
            // Falls back to the AppConfig value when no pre-check supplied an account id.
            if (TextUtils.isEmpty(boundMobile)) {
                boundMobile = AppConfig.getBoundMobile();
            }
            // 请求绑定
            loginPresenter.bindMobile(boundMobile, mobile, smsCode, 1);
            showLoading(STATE_LOADING);
        } else {
            // 请求登录
            if (captchaContainer.getVisibility() == View.VISIBLE) {
                // 有验证码
                if (captchaPassed) {
                    // Sent only once the captcha reported a pass; unlike the branch without a
                    // captcha, no loading dialog is shown here.
                    loginPresenter.login(mobile, smsCode, captchaToken, captchaScene);
                } else {
                    ToastUtil.show(R.string.captcha_error);
                }
            } else {
                // Without a captcha, captchaToken is whatever an earlier pass left, or null if
                // there was none.
                loginPresenter.login(mobile, smsCode, captchaToken, captchaScene);
                showLoading(STATE_LOADING);
            }
        }
    }

    @Override
    public void onSmsSent() {
        dismissLoading();
        // During the countdown, the button gets a white background and is disabled, so repeat
        // requests are blocked until onFinish re-enables it.
        smsCodeButton.setBackgroundDrawable(DrawableUtils.createRoundDrawable(
                getResources().getColor(com.soldetec.business.R.color.white), DensityUtils.dp2px(25)));
        smsCodeButton.setTextColor(getResources().getColor(R.color.login_text_color_get_sms_code));
        smsCodeButton.setEnabled(false);
        // 开启验证码倒计时
        countDownTimer = new SmsCountDownTimer(60000, 1000);
        countDownTimer.start();
    }

    @Override
    public void onLoginSuccess() {
        dismissLoading();
        ToastUtil.show(R.string.login_success);
        // Hands control to the listener when one is set; otherwise the activity is closed.
        if (listener != null) {
            listener.onLoginSucceeded();
        } else {
            activity.finish();
        }
    }

    @Override
    public void onLoginFailed(String errorCode, String errorMsg) {
        dismissLoading();
        // An empty message shows nothing, and the entered code is kept, unlike in onLoginError.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.show(errorMsg);
        }
    }

    @Override
    public void onLoginError(String resultCode, String errorMsg) {
        dismissLoading();
        // "20" means a captcha is required. It is built lazily, once; a later demand clears the
        // spent pass and token and reloads it. The cleared code forces re-entry, which resets codeValid.
        if ("20".equals(resultCode)) {
            if (listener != null) {
                listener.onCaptchaRequired();
            }
            captchaPassed = false;
            captchaToken = null;
            if (captchaWebView == null) {
                initCaptcha();
            } else {
                captchaWebView.reloadCaptcha();
            }
            captchaContainer.setVisibility(VISIBLE);
            smsCodeInput.setText("");
        } else if ("96".equals(resultCode)) {
            // 弹窗提示
            AppealDialogHelper.createTipDialog(activity, errorMsg, "",
                    new AppealDialogHelper.CommonDialogCallback() {
                        @Override
                        public void onCancel(String text) {
                        }

                        @Override
                        public void onConfirm(String text) {
                            // Switching the scene to "1" and retrying goes through the full login
                            // path again, including the policy check and input validation.
                            captchaScene = "1";
                            onLoginClicked();
                        }
                    }).showDialog();
        } else {
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtil.show(errorMsg);
            }
            // Clearing the code drops codeValid through the watcher, so the user must re-enter
            // four digits.
            smsCodeInput.setText("");
        }
    }

    /**
     * 取消验证码的倒计时
     */
    public void cancelCountDown() {
        // Null-checked, so calling it twice or before any code request does nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 显示加载动画
     */
    public void showLoading(int state) {
        if (isActivityDestroyed()) {
            return;
        }
        // Created lazily once and reused for both states.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFactory.create(activity);
        }
        if (state == STATE_LOADING) {
            loadingDialog.setMessage(activity.getString(R.string.logining));
        } else {
            loadingDialog.setMessage("");
        }
        loadingDialog.show();
    }

    /**
     * 结束显示加载动画
     */
    public void dismissLoading() {
        if (isActivityDestroyed()) {
            return;
        }
        // Checks isShowing so a repeated dismiss, or one before any show, does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 登录页回调接口
     */
    public interface MobileLoginListener {

        /**
         * 完成登录
         */
        void onLoginSucceeded();

        /**
         * 需要输入验证码
         */
        void onCaptchaRequired();
    }

    /**
     * 计时器
     */
    class SmsCountDownTimer extends CountDownTimer {

        /**
         * Suffix appended to the remaining seconds, e.g. "42s".
         */
        private String unit = "s";

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the enabled look even if the number was edited meanwhile; the next click
            // still rechecks mobileValid.
            smsCodeButton.setTextColor(getResources().getColor(com.soldetec.business.R.color.white));
            smsCodeButton.setBackgroundDrawable(smsEnabledBackground);
            smsCodeButton.setText(activity.getString(R.string.get_smscode));
            smsCodeButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors, e.g. 59999 ms left shows 59s.
            long time = millisUntilFinished / 1000;
            smsCodeButton.setText(time + unit);
            // From the first tick on, this replaces the white background set in onSmsSent with the
            // disabled one.
            smsCodeButton.setBackgroundDrawable(smsDisabledBackground);
        }
    }

    private boolean isActivityDestroyed() {
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        return activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }
}

/*
 * Account appeal screen: the user types an appeal text, a live counter shows its trimmed length,
 * and the submit button is enabled only while that text is non-empty. Submitting runs a two-step
 * server exchange: validateAppealText checks the length, checkAppealQualification asks the server
 * whether the account may appeal, and only when the reply's state is 1 a confirm dialog appears
 * whose submit action posts the text. Both requests send the session token and show a loading
 * indicator that each of their callbacks hides. Errors appear as toasts, using the server's
 * message when one is present.
 */
package com.soldetec.business.mine.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soldetec.business.AppConstants;
import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.util.ToastUtil;
import com.soldetec.business.common.view.dialog.AppealDialogHelper;
import com.soldetec.business.network.HttpCallback;
import com.soldetec.business.network.HttpRequest;
import com.soldetec.business.utils.ResourceUtils;
import com.soldetec.common.view.widget.TitleBar;
import com.soldetec.lib.common.utils.ClickUtils;
import com.soldetec.lib.common.utils.StatusBarUtils;
import com.soldetec.wanduoduo.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WddAccountAppealActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout rootLayout;
    private ScrollView scrollView;
    private TitleBar titleBar;
    /**
     * numberView shows the current trimmed length and maxNumView the "/limit" text beside it.
     */
    private TextView appealButton, numberView, maxNumView;
    private EditText appealEdit;
    /**
     * Enforced at submit time by validateAppealText; the text watcher only counts characters.
     */
    private final int  maxLength = 250;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_appeal);
        initViews();
        StatusBarUtils.setLightMode(this, false);
    }

    private void initViews(){
        rootLayout = findViewById(R.id.ll_root);
        scrollView = findViewById(R.id.sv_root);
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleText(getString(R.string.account_appeal));
        titleBar.setLeftBtnOnClickListener(new TitleBar.TitleBarLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        numberView = findViewById(R.id.tv_number);
        maxNumView = findViewById(R.id.tv_max_num);
        appealButton = findViewById(R.id.tv_appeal);
        appealEdit = findViewById(R.id.et_appeal);
        numberView.setText("0");
        maxNumView.setText("/"+maxLength);
        // Stays disabled until the watcher sees text that is not only whitespace.
        appealButton.setEnabled(false);
        appealButton.setOnClickListener(this);
        initTextWatcher();
    }

    private void initTextWatcher(){

        appealEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field, trimmed, rather than using s, so text made only of spaces
                // counts as 0 and keeps the button disabled; for example "  ab " gives 2.
                String content = appealEdit.getText().toString().trim();
                int contentLength = content.length();
                if(contentLength > 0){
                    appealButton.setBackgroundResource(R.drawable.bg_appeal_btn);
                    appealButton.setTextColor(ResourceUtils.getColor(com.soldetec.business.R.color.white));
                    numberView.setText(contentLength+"");
                    appealButton.setEnabled(true);
                }else{
                    appealButton.setBackgroundResource(R.drawable.bg_no_appeal_btn);
                    appealButton.setTextColor(ResourceUtils.getColor(R.color.account_appeal_color4));
                    numberView.setText("0");
                    appealButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        // The edit box sits inside a ScrollView: while the box itself can scroll up or down, the
        // parent is told not to intercept, so a drag scrolls the text instead of the page, and
        // interception is allowed again on ACTION_UP. Returning false lets the EditText handle the
        // event as usual.
        appealEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 输入框可滚动时阻止父布局拦截触摸事件
                if(appealEdit.canScrollVertically(1)||appealEdit.canScrollVertically(-1)){
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }else{
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }

    /**
     * Uses the same trimmed length as the watcher; an empty text or one over maxLength shows a
     * toast and stops, so 251 characters is rejected and 250 passes.
     */
    private void validateAppealText(){
        String content = appealEdit.getText().toString().trim();
        int length = content.length();
        if(length <= 0){
            ToastUtil.show(R.string.account_appeal_text3);
            return;
        }
        if(length > maxLength){
            ToastUtil.show(R.string.account_appeal_text4);
            return;
        }
        checkAppealQualification();
    }

    private void checkAppealQualification(){
        showLoading(); //loading..
        Map<String, String>  params = new HashMap<>();
        params.put("token", AppConfig.getToken());
        // Both callbacks hide the loading indicator first, so it goes away whatever the reply.
        HttpRequest.request(AppConstants.ACCOUNT_APPEAL_CHECK_URL, params, new HttpCallback(){
            @Override
            public void onSuccess(String response) {
                hideLoading(); //取消loading
                boolean success = false;
                boolean isAppeal = false;
                String codeMessage = null;
                int  state = 0;
                try{
                    // Only code "0" counts as success; any other code, or an exception while
                    // parsing, leaves success false and falls back to the server message or a
                    // generic network toast.
                    JSONObject object = new JSONObject(response);
                    String code = object.optString("code");
                    codeMessage = object.optString("message");
                    if("0".equals(code)){
                        // A missing data object makes this line throw, and the catch below then
                        // sends the flow to the failure branch with the message already read.
                        state = object.optJSONObject("data").optInt("state");
                        // State 1 means an appeal is allowed; any other value, including a missing
                        // one read as 0, leads to the toast saying no appeal is needed.
                        if(1==state){
                            isAppeal = true;
                        }
                        success = true;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(success){
                    if(isAppeal){
                        showAppealDialog();
                    }else{
                        ToastUtil.show(R.string.account_safe_no_neet_appeal);
                    }
                }else {
                    if(!TextUtils.isEmpty(codeMessage)){
                        ToastUtil.show(codeMessage);
                    }else{
                        ToastUtil.show(com.soldetec.business.R.string.net_exception_please_try_again);
                    }
                }
            }

            @Override
            public void onFailure(String info) {
                hideLoading(); //取消loading
                ToastUtil.show(com.soldetec.business.R.string.net_exception_please_try_again);
            }
        });
    }

    /**
     * The dialog's submit shows loading before the request, and submitAppealContent's callbacks
     * hide it; the back callback takes no action.
     */
    private void showAppealDialog(){
        AppealDialogHelper.createConfirmDialog(this, new AppealDialogHelper.AppealDialogListener() {
            @Override
            public void onSubmit() {
                //提交
                showLoading();
                submitAppealContent();
            }

            @Override
            public void onBack() {
                //返回
            }
        }).showConfirm();
    }

    private void submitAppealContent(){
        // The field is read again here, trimmed, and sent as appeal_info together with the token.
        String content = appealEdit.getText().toString().trim();
        Map<String, String>  params = new HashMap<>();
        params.put("token", AppConfig.getToken());
        params.put("appeal_info", content);
        HttpRequest.request(AppConstants.ACCOUNT_APPEAL_SUBMIT_URL, params, new HttpCallback(){
            @Override
            public void onSuccess(String response) {
                hideLoading(); //取消loading
                boolean success = false;
                String codeMessage = null;
                try{
                    JSONObject object = new JSONObject(response);
                    String code = object.optString("code");
                    codeMessage = object.optString("message");
                    if("0".equals(code)){
                        success = true;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // On success a result dialog is shown; both its callbacks are empty, so nothing
                // else happens when the user answers it.
                if(success){
                    AppealDialogHelper.createResultDialog(WddAccountAppealActivity.this, new AppealDialogHelper.AppealDialogCallback() {
                        @Override
                        public void onClose() {
                            //关闭
                        }

                        @Override
                        public void onConfirm() {
                            //好的，关闭
                        }
                    }).showResult();
                }else {
                    if(!TextUtils.isEmpty(codeMessage)){
                        ToastUtil.show(codeMessage);
                    }else{
                        ToastUtil.show(com.soldetec.business.R.string.net_exception_please_try_again);
                    }
                }
            }

            @Override
            public void onFailure(String info) {
                hideLoading(); //取消loading
                ToastUtil.show(com.soldetec.business.R.string.net_exception_please_try_again);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Returns early when ClickUtils.canClick rejects the click, before any validation or
        // request starts.
        if(!ClickUtils.canClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.tv_appeal:
                //提交
                validateAppealText();
                break;
        }
    }
}

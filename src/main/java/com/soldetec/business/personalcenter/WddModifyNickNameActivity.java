/*
 * Shows a screen prefilled with the account's current nickname and, on save, posts the trimmed new
 * name to the nickname endpoint. The response callback is wrapped by
 * LoginManager.accountCallback(0, …), and this screen handles its two outcomes. On success the
 * screen sends event 9 and closes; on error it shows the message and stays open. showLoading and
 * hideLoading bracket the request on both paths.
 */
package com.soldetec.business.personalcenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.soldetec.business.ApiEndpoints;
import com.soldetec.business.app.account.bean.LoginInfo;
import com.soldetec.business.app.account.manager.AccountManager;
import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.business.app.event.EventCenter;
import com.soldetec.business.common.util.ToastUtil;
import com.soldetec.business.login.callback.LoginResultCallback;
import com.soldetec.business.login.manager.LoginManager;
import com.soldetec.business.network.HttpRequest;
import com.soldetec.common.view.widget.TitleBar;
import com.soldetec.lib.common.utils.ActivityUtils;
import com.soldetec.wanduoduo.R;

import java.util.HashMap;
import java.util.Map;

/** Edits the account's nickname; on success AccountEvent 9 tells the personal centre. */
public class WddModifyNickNameActivity extends BaseActivity {

    /**
     * Launches this screen through ActivityUtils with no extras.
     */
    public static void start(Context context) {
        ActivityUtils.startActivity(context, WddModifyNickNameActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nickname);
        TitleBar titleBar = findViewById(R.id.titleBar_modify_nickname);
        titleBar.setTitleText(getString(R.string.modify_nickname));
        // The title bar's back button closes the screen without saving.
        titleBar.setLeftBtnOnClickListener(this::finish);
        final EditText input = findViewById(R.id.et_nickname);
        // Prefills from AccountManager, so the user edits the stored nickname instead of typing it
        // anew.
        input.setText(AccountManager.getInstance(this).getNickname());
        findViewById(R.id.tv_save).setOnClickListener(v -> {
            // Trims surrounding whitespace, so a name of only spaces becomes empty and is dropped
            // below with no message and no request.
            String nickname = input.getText().toString().trim();
            if (TextUtils.isEmpty(nickname)) {
                return;
            }
            // The loading indicator stays until one of the two callbacks hides it.
            showLoading();
            Map<String, String> params = new HashMap<>();
            params.put("nickname", nickname);
            HttpRequest.post(ApiEndpoints.MODIFY_NICKNAME_URL, params,
                    LoginManager.getInstance().accountCallback(0, new LoginResultCallback() {
                        @Override
                        public void onSuccess(LoginInfo loginInfo) {
                            hideLoading();
                            // The event is sent before finish so that whoever listens learns of
                            // the change; this screen itself stores nothing.
                            EventCenter.getInstance().sendEvent(9);
                            finish();
                        }

                        @Override
                        public void onError(int errorType, int errorCode, String errorMsg) {
                            hideLoading();
                            // The screen stays open with the typed text kept, so the user can
                            // correct it and save again.
                            ToastUtil.show(errorMsg);
                        }
                    }));
        });
    }
}

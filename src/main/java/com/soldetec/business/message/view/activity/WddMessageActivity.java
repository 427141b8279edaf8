/*
 * Screen that hosts the system-message list. onCreate inflates the layout, wires the title bar's
 * back button to finish, places a new SystemMessageFragment into the ll_message container, then
 * asks the MessageManager singleton to load message data.
 */
package com.soldetec.business.message.view.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.business.message.manager.MessageManager;
import com.soldetec.business.message.view.fragment.SystemMessageFragment;
import com.soldetec.common.view.widget.TitleBar;
import com.soldetec.wanduoduo.R;

public class WddMessageActivity extends BaseActivity {

    private TitleBar titleBar;

    private SystemMessageFragment messageFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initViews();
        initMessageData();
    }

    private void initViews(){
        titleBar = findViewById(R.id.titleBar_message);
        titleBar.setTitleText("");
        titleBar.setLeftBtnOnClickListener(new TitleBar.TitleBarLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // Uses replace, so any fragment already in the container is swapped out rather than
        // stacked on top of it.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        messageFragment = SystemMessageFragment.newInstance();
        ft.replace(R.id.ll_message, messageFragment);
        ft.commit();
    }

    private void initMessageData(){
        MessageManager.getInstance().loadMessageData();
    }
}

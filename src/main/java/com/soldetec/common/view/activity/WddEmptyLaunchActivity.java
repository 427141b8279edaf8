/*
 * Hands the launching intent straight to RouterLauncher and closes, so this activity never shows a
 * screen of its own.
 */
package com.soldetec.common.view.activity;

import android.app.Activity;
import android.os.Bundle;

import com.soldetec.common.launch.RouterLauncher;

/**
 * 将启动意图交给路由处理后立即关闭
 */
public class WddEmptyLaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RouterLauncher.launch(this, getIntent());
        finish();
    }


}

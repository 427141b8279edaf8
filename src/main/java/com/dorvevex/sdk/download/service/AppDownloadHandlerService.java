/*
 * A started service that pauses or resumes an app download, through the shared AppDownloadManager.
 * The download is identified by the raw URL in the intent extra. Install and delete actions,
 * unknown actions and null intents do nothing, and binding is not supported.
 */
package com.dorvevex.sdk.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorvevex.sdk.downloader.AppDownloadManager;

/**
 * App 下载管理服务，支持暂停、恢复下载
 */
public class AppDownloadHandlerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent) {
            String action = intent.getAction();
            if ("com.xm.dsp.AppDownloadPause".equals(action)) {
                // getStringExtra returns null when the extra is absent, and that null is passed
                // straight to pause.
                String value = intent.getStringExtra("extra_raw_url");
                AppDownloadManager.getInstance().pause(value);
            } else if ("com.xm.dsp.AppDownloadContinue".equals(action)) {
                // The same extra key identifies the download to resume.
                String value = intent.getStringExtra("extra_raw_url");
                AppDownloadManager.getInstance().resume(value);
            } else if ("com.xm.dsp.AppDownloadInstall".equals(action)) {
                // 安装与删除动作不做处理
            } else if ("com.xm.dsp.AppDownloadDelete".equals(action)) {
            }
        }
        // START_NOT_STICKY: the service is not recreated after being killed.
        return START_NOT_STICKY;
    }

}

/*
 * Registry of paused download URLs; all three methods synchronize on the single shared instance.
 */
package com.dorvevex.sdk.downloader;

import java.util.HashSet;
import java.util.Set;

/** Keeps which app downloads (by raw URL) are paused. */
public class AppDownloadManager {
    private static final AppDownloadManager instance = new AppDownloadManager();
    private final Set<String> paused = new HashSet<>();

    public static AppDownloadManager getInstance() {
        return instance;
    }

    public synchronized void pause(String rawUrl) {
        // A null URL is ignored, and adding the same URL twice still leaves one entry because the
        // store is a set.
        if (rawUrl != null) paused.add(rawUrl);
    }

    public synchronized void resume(String rawUrl) {
        paused.remove(rawUrl);
    }

    public synchronized boolean isPaused(String rawUrl) {
        return paused.contains(rawUrl);
    }
}

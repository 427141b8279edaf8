/*
 * Fetches a remote config on a repeating Timer, retries failed attempts, and tells one-shot
 * listeners when each attempt is over. start() or restart() schedules a TimerTask that calls
 * requestConfig() on the Timer's thread, and pollIfDue() can trigger the same call early. Each
 * request comes from the subclass's buildRequest(). A successful answer is posted to the main
 * thread and handled there by onConfigReceived() and onAfterConfig(). A failure reports stats and
 * retries 30 s later while fewer than three failures have been counted. The interval is stored in
 * prefs under the subclass key, and setIntervalSeconds() restarts the timer with the new value.
 */
package com.soldetec.business.polling;

import android.os.Handler;
import android.text.TextUtils;

import com.soldetec.business.activitylog.StatsReporter;
import com.game.business.ad.AdManager;
import com.soldetec.business.common.storage.prefs.PrefsStore;
import com.soldetec.business.network.HttpCallback;
import com.soldetec.business.network.HttpRequest;
import com.soldetec.business.network.GetRequest;
import com.soldetec.lib.common.util.MainHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 轮询基类
 */
public abstract class AbstractPolling {
    /**
     * Wall-clock ms at which requestConfig() last sent a request.
     */
    protected long lastRequestTime;

    /**
     * Wall-clock ms of the last handled answer, failure or pollIfDue() trigger. The constructor
     * seeds it, so the first pollIfDue() waits a full interval.
     */
    protected long lastUpdateTime;
    /**
     * Default of 300 s, replaced in initInterval() by any stored value. setIntervalSeconds() never
     * accepts less than 300.
     */
    protected long intervalSeconds = 5 * 60;
    /**
     * Delay before the first timer run. It stays 0 until setIntervalSeconds() sets it to the new
     * interval, so a rescheduled timer doesn't fire at once.
     */
    protected long initialDelaySeconds = 0;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so construction must
     * happen on a thread that has one. It carries the 30 s retries.
     */
    protected Handler handler;
    /**
     * Failures counted since the last reset. A timer tick, pollIfDue() or a non-empty successful
     * answer resets it to 0.
     */
    protected int failCount;

    protected boolean started = false;
    protected Timer timer;
    protected TimerTask timerTask;
    /** A request (or its retry) is on its way; its answer is not handled yet. */
    protected volatile boolean requesting;
    /**
     * One-shot listeners, guarded by the list's own monitor. They are cleared each time they are
     * notified.
     */
    private final List<Runnable> answerListeners = new ArrayList<>();

    /**
     * initInterval() runs from here, so subclass overrides of getIntervalKey() and onInit()
     * execute before the subclass constructor body and must not rely on subclass instance fields.
     */
    protected AbstractPolling() {
        lastUpdateTime = System.currentTimeMillis();
        handler = new Handler();

        initInterval();
    }

    protected abstract String getIntervalKey();

    protected abstract String getTypeName();

    private void initInterval() {
        intervalSeconds = PrefsStore.getLong(getIntervalKey(), intervalSeconds);
        onInit();
    }

    /**
     * Idempotent: a second start(), or a start() after restart(), schedules nothing more.
     */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        scheduleTimer();
    }

    /**
     * Example with a 300 s interval: a call 299 s after lastUpdateTime does nothing, and one at
     * 300 s requests at once on the caller's thread.
     */
    public void pollIfDue() {
        long nowTimestamp = System.currentTimeMillis();
        if (nowTimestamp - lastUpdateTime >= intervalSeconds * 1000) {
            // Moving lastUpdateTime before the request keeps repeated calls during the request
            // from firing again.
            lastUpdateTime = System.currentTimeMillis();
            failCount = 0;
            requestConfig();
        }
    }

    public void setIntervalSeconds(long intervalSeconds) {
        // Values under 300 s, or equal to the current one, are ignored. For example, 120 is
        // dropped and 600 is stored and rescheduled.
        if (intervalSeconds >= 300 && intervalSeconds != this.intervalSeconds) {
            this.intervalSeconds = intervalSeconds;
            initialDelaySeconds = intervalSeconds;

            PrefsStore.putLong(getIntervalKey(), intervalSeconds);

            restart();
        }
    }

    private void scheduleTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        // A fresh TimerTask is needed each time, because Timer.schedule throws
        // IllegalStateException for a task that was already scheduled or cancelled.
        timerTask = new TimerTask() {

            @Override
            public void run() {
                failCount = 0;
                requestConfig();
            }
        };
        // Timer.schedule with a period runs at a fixed delay on the Timer's background thread,
        // first after initialDelaySeconds and then every intervalSeconds.
        timer.schedule(timerTask, initialDelaySeconds * 1000, 1000 * intervalSeconds);
    }

    private void cancelTimer() {
        // Only the task is cancelled; the Timer and its thread stay for the next scheduleTimer().
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    /**
     * Runs on whichever thread calls it: the Timer thread, the Handler's thread for retries, or
     * the caller of pollIfDue().
     */
    private void requestConfig() {
        lastRequestTime = System.currentTimeMillis();
        requesting = true;

        AdManager.INSTANCE.fetchAdConfig();

        GetRequest request = buildRequest();

        HttpRequest.execute(request, new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // Posting to the main thread makes subclass callbacks and the success-path
                // listeners run there.
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // An empty body skips parsing and leaves failCount unchanged, yet it
                            // still counts as answered below.
                            if (!TextUtils.isEmpty(response)) {
                                onConfigReceived(response);
                                failCount = 0;
                            }

                            onAfterConfig(response);
                            lastUpdateTime = System.currentTimeMillis();

                        } catch (Exception e) {
                            // A subclass exception is treated as a network failure. The return
                            // avoids a second notify, since handleFailure() already notifies.
                            handleFailure(e.getMessage());
                            return;
                        }
                        notifyAnswer();
                    }
                });
            }

            @Override
            public void onFailure(String info) {
                handleFailure(info);
            }

            private void handleFailure(String info) {
                // The check happens before the increment, so with counts 0, 1 and 2 a retry is
                // scheduled, and on the fourth consecutive failure (count 3) none is.
                if (failCount < 3) {
                    retryLater();
                }

                failCount++;
                // Stamping the failure time stops pollIfDue() from re-polling straight away.
                lastUpdateTime = System.currentTimeMillis();

                StatsReporter.report(getTypeName(), "00002", "", info);
                // Listeners are told of this failed attempt even while a retry is pending. The
                // retry's answer goes to listeners added later.
                notifyAnswer();
            }
        });
    }

    private void retryLater() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestConfig();
            }
        }, 30 * 1000);
    }

    /**
     * Reschedules using the current initialDelaySeconds, which is 0 until setIntervalSeconds() has
     * changed the interval. It starts the polling too, so a later start() schedules no second task.
     */
    public synchronized void restart() {
        started = true;
        cancelTimer();
        scheduleTimer();
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public boolean isRequesting() {
        return requesting;
    }

    /** Runs [listener] once, on the main thread, when the next answer has been handled (or has failed). */
    public void addAnswerListener(Runnable listener) {
        synchronized (answerListeners) {
            answerListeners.add(listener);
        }
    }

    public void removeAnswerListener(Runnable listener) {
        synchronized (answerListeners) {
            answerListeners.remove(listener);
        }
    }

    /**
     * The listeners are copied and cleared under the lock, then run outside it. This lets a
     * listener add or remove listeners safely, and one added during the run waits for the next
     * answer.
     */
    private void notifyAnswer() {
        requesting = false;
        List<Runnable> listeners;
        synchronized (answerListeners) {
            listeners = new ArrayList<>(answerListeners);
            answerListeners.clear();
        }
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    /**
     * Hook run from the constructor after the stored interval is loaded.
     */
    protected void onInit() {
    }

    /**
     * Called on every attempt, including retries, so each request carries current values.
     */
    protected abstract GetRequest buildRequest();

    protected abstract void onConfigReceived(String response);

    /**
     * Runs after every successful answer, even an empty one. An exception thrown here counts as a
     * failure.
     */
    protected void onAfterConfig(String response) {
    }
}

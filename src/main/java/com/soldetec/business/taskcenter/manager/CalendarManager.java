/*
 * Loads the sign-in calendar from SIGN_CALENDAR and keeps each day's state for CalendarView to
 * look up. Each addCallback or addCoinCallback queues its callback and starts its own request. The
 * first answer notifies everything queued so far and empties the queues, so later answers only
 * refresh the stored days and week mode. A failed or non-zero answer reports onError to calendar
 * callbacks and drops coin callbacks without a call.
 */
package com.soldetec.business.taskcenter.manager;

import com.soldetec.business.ApiEndpoints;
import com.soldetec.business.network.HttpCallback;
import com.soldetec.business.network.HttpRequest;
import com.soldetec.business.taskcenter.bean.SignCalendarBean;
import com.soldetec.lib.common.util.JsonUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sign-in calendar's data: days signed, today, and each day's sign-in state. Every added
 * callback triggers a load and hears its result once.
 */
public class CalendarManager {

    public interface CalendarCallback {
        void onDataLoaded(int signDays, String today);

        void onError();
    }

    public interface CoinCallback {
        void onCoinsLoaded(int coins);
    }

    private static final CalendarManager INSTANCE = new CalendarManager();

    private final List<CalendarCallback> callbacks = new ArrayList<>();
    private final List<CoinCallback> coinCallbacks = new ArrayList<>();
    /**
     * Replaced as a whole on each successful load; days missing from the latest answer read as
     * null.
     */
    private final Map<String, SignCalendarBean> beans = new HashMap<>();
    private boolean weekMode;

    public static CalendarManager getInstance() {
        return INSTANCE;
    }

    private CalendarManager() {
    }

    public void addCallback(CalendarCallback callback) {
        callbacks.add(callback);
        load();
    }

    public void addCoinCallback(CoinCallback callback) {
        coinCallbacks.add(callback);
        load();
    }

    public boolean isWeekMode() {
        return weekMode;
    }

    /** The sign-in state of date (yyyy-MM-dd), or null when it was not signed. */
    public SignCalendarBean getBean(String date) {
        return beans.get(date);
    }

    /**
     * Clears the queues and days; a request still in flight can refill the days when it answers.
     */
    public void release() {
        callbacks.clear();
        coinCallbacks.clear();
        beans.clear();
    }

    private void load() {
        HttpRequest.request(ApiEndpoints.SIGN_CALENDAR, new HashMap<String, String>(), new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                JSONObject data = null;
                try {
                    JSONObject json = new JSONObject(response);
                    if ("0".equals(json.optString("code"))) {
                        data = json.optJSONObject("data");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A bad body and a code other than "0" both take the failure path, so callers see
                // one error case.
                if (data == null) {
                    onFailure(null);
                    return;
                }
                weekMode = data.optInt("week_mode") == 1;
                beans.clear();
                // Keyed by each day's date string; if two entries share a date, the later one
                // wins.
                for (SignCalendarBean bean : JsonUtils.jsonToArrList(data.optString("days"), SignCalendarBean.class)) {
                    beans.put(bean.getDate(), bean);
                }
                // Copied and then cleared before notifying. A callback that adds itself again
                // lands in the emptied list for the next load, not in this loop, and the loop
                // never sees its list change.
                List<CalendarCallback> pending = new ArrayList<>(callbacks);
                callbacks.clear();
                for (CalendarCallback callback : pending) {
                    callback.onDataLoaded(data.optInt("sign_days"), data.optString("today"));
                }
                List<CoinCallback> coinPending = new ArrayList<>(coinCallbacks);
                coinCallbacks.clear();
                for (CoinCallback callback : coinPending) {
                    callback.onCoinsLoaded(data.optInt("coins"));
                }
            }

            @Override
            public void onFailure(String info) {
                List<CalendarCallback> pending = new ArrayList<>(callbacks);
                callbacks.clear();
                coinCallbacks.clear();
                for (CalendarCallback callback : pending) {
                    callback.onError();
                }
            }
        });
    }
}

/*
 * Keeps today's step total as baseSteps plus the counter's rise since baseReading. The sensor
 * callback updates the total and posts it to the main thread. A step-data request sends the total;
 * when the answer carries and_step, that number becomes the new base at the last reading, so later
 * readings add on top of the backend's number. Without a step-counter sensor the total changes
 * only through rebase.
 */
package com.soldetec.business.walk.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.soldetec.business.ApiEndpoints;
import com.soldetec.business.AppProvider;
import com.soldetec.business.nativeh5.dsbridge.CompletionHandler;
import com.soldetec.business.network.HttpCallback;
import com.soldetec.business.network.HttpRequest;
import com.soldetec.business.walk.listener.ProgressCallback;
import com.soldetec.lib.common.util.MainHandler;

import java.util.HashMap;

/**
 * Reads the step-counter sensor and keeps today's total: the total the backend last confirmed plus
 * the steps counted since. Step-data requests send the current total to the backend.
 */
public class StepSensorHelper implements SensorEventListener {

    public interface InitCallback {
        void onInitComplete();
    }

    public interface StepDataCallback {
        void onStepData(String resultJson);
    }

    private ProgressCallback stepChangeCallback;
    /**
     * Set by init even when the device has no step counter, so it means init ran, not that steps
     * are being counted.
     */
    private boolean initialized;
    /** The counter's reading when today's base was taken; -1 until the first reading. */
    private float baseReading = -1;
    /**
     * The latest raw reading, kept so that rebase can restart counting from it.
     */
    private float lastReading = -1;
    /**
     * Steps counted before baseReading was taken; after a rebase, the backend's number.
     */
    private int baseSteps;
    private int totalSteps;

    public void setStepChangeCallback(ProgressCallback callback) {
        this.stepChangeCallback = callback;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Registers for the step counter (when the device has one), then reports completion. */
    public void init(InitCallback callback) {
        SensorManager manager = (SensorManager) AppProvider.getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor != null) {
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        initialized = true;
        if (callback != null) {
            callback.onInitComplete();
        }
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null || event.sensor.getType() != Sensor.TYPE_STEP_COUNTER || event.values.length == 0) {
            return;
        }
        float reading = event.values[0];
        // With base reading 1000 and baseSteps 200, a reading of 1050 gives 250. If the counter
        // then drops to 30, 30 becomes the base and baseSteps keeps 250, so a reading of 40 gives
        // 260.
        if (baseReading < 0 || reading < baseReading) {
            // First reading, or the counter restarted (reboot): count on from here.
            baseReading = reading;
            baseSteps = totalSteps;
        }
        lastReading = reading;
        totalSteps = baseSteps + (int) (reading - baseReading);
        if (stepChangeCallback != null) {
            final int steps = totalSteps;
            // The text is the raw counter value, not today's total; both values are copied into
            // finals so the posted task sees this reading's numbers.
            final String text = String.valueOf((int) reading);
            MainHandler.getHandler().post(() -> stepChangeCallback.onStepChange(text, steps));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** Sends today's total and hands the backend's answer (or "" on failure) to the callback. */
    public void requestStepData(Context context, StepDataCallback callback, String accessToken) {
        HashMap<String, String> params = new HashMap<>();
        params.put("lt", accessToken == null ? "" : accessToken);
        params.put("and_step", String.valueOf(totalSteps));
        HttpRequest.post(ApiEndpoints.STEP_DATA_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // Rebases before the callback, so anyone reading getTotalSteps from the callback
                // already sees the backend's total.
                rebase(response);
                callback.onStepData(response);
            }

            @Override
            public void onFailure(String info) {
                // A failure passes "" and skips rebase, so callers must treat an empty string as
                // no data.
                callback.onStepData("");
            }
        });
    }

    /** The same request for a JS bridge: the handler gets the raw answer. */
    public void requestStepDataForBridge(Context context, CompletionHandler handler) {
        // Reads the token from UserSession instead of taking one; with a null handler the answer
        // is dropped.
        requestStepData(context, json -> {
            if (handler != null) {
                handler.complete(json);
            }
        }, com.soldetec.business.app.user.UserSession.getLoginToken());
    }

    /** The backend's and_step becomes the base the sensor counts on from. */
    private void rebase(String response) {
        try {
            // A malformed answer or one without and_step changes nothing.
            org.json.JSONObject data = new org.json.JSONObject(response).optJSONObject("data");
            if (data != null && data.has("and_step")) {
                baseSteps = data.optInt("and_step");
                totalSteps = baseSteps;
                // If no reading has arrived yet, lastReading is -1, so the next reading is taken
                // as a first one and keeps the backend's number as baseSteps. With and_step 3000
                // and lastReading 5200, a reading of 5210 then gives 3010.
                baseReading = lastReading;
            }
        } catch (Exception ignored) {
        }
    }
}

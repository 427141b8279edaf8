/*
 * StepSensorHelper calls it through the main handler after each step-counter reading.
 */
package com.soldetec.business.walk.listener;

/** A step change: the sensor's reading as text and today's step total. */
public interface ProgressCallback {
    void onStepChange(String stepCount, int totalSteps);
}

package com.vivo.sdkplugin.steps;

/**
 * Implemented by SdkContext, which keeps the index of the next step.
 */
public interface StepContext {
    // Runs the next step.
    void proceed();
}

package com.vivo.sdkplugin.steps;

/**
 * One step of the app authentication: it goes on with the context, or ends the chain with a result.
 */
public interface Step {
    /**
     * To go on, call stepContext.proceed once. A step that never calls it ends the chain.
     */
    void execute(StepContext stepContext);
}

/*
 * A contract for an update flow. Callers start it with a release, feed it events such as resumes
 * and confirmations, and observe progress as UpdateStep values.
 */
package com.vellabex.app.update;

import com.vellabex.core.api.GosRelease;

import kotlinx.coroutines.flow.StateFlow;

public interface AppUpdater {

    public abstract void close();

    public abstract void confirmShown(boolean gos);

    public abstract StateFlow<UpdateStep> getStep();

    public abstract void openedSettings();

    public abstract void resumed();

    public abstract void start(GosRelease release);

    public abstract void cancel();
}

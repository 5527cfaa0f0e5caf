/*
 * A mutable holder visible only inside its package that pairs an optional coroutine Job with a
 * long value; the two start as null and zero.
 */
package com.vellabex.app.ui.screens;

import kotlinx.coroutines.Job;

final class ChromeTap {
    private Job job;
    private long at;

    public ChromeTap() {
    }

    public final Job getJob() {
        return this.job;
    }

    public final void setJob(Job job) {
        this.job = job;
    }

    public final long getAt() {
        return this.at;
    }

    public final void setAt(long at) {
        this.at = at;
    }
}

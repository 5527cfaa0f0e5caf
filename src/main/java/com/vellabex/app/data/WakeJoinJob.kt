package com.vellabex.app.data

import kotlinx.coroutines.Job

/**
 * Waits for the wake's sync job to finish, so the wake returns only after the sync is done.
 */
public suspend fun joinWakeJob(job: Job) {
    // Returns normally even if the job was cancelled or failed; throws only if this caller is
    // cancelled.
    job.join()
}

package com.vellabex.app.data

import kotlinx.coroutines.Job

/**
 * Waits for the call wake's job to finish, so the wake returns only after it has run.
 */
public suspend fun joinCallJob(job: Job) {
    // Returns once the job completes, whether it ran through, failed or was cancelled.
    job.join()
}

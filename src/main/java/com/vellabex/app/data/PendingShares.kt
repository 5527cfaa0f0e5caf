package com.vellabex.app.data

/**
 * Returns whatever shares reports as pending, with no filtering here.
 */
fun ChatEngine.pendingShares() = shares.pending()

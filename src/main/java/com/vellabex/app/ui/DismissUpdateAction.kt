package com.vellabex.app.ui

import com.vellabex.app.data.UpdateNotice

// Dismisses the update notice.
private fun dismissUpdateAction(notice: UpdateNotice): () -> Unit = notice::dismiss

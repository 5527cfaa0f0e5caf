package com.vellabex.app

/**
 * What to write to the log for a caught throwable.
 *
 * Only the throwable's class name is written; [detail] is accepted but not applied.
 */
fun forLog(
    e: Throwable,
    detail: (Throwable) -> String = { it.message ?: it.javaClass.simpleName },
): String = e.javaClass.simpleName

/** [forLog] as called on the throwable itself. */
@JvmName("forLogOf")
fun Throwable.forLog(
    detail: (Throwable) -> String = { it.message ?: it.javaClass.simpleName },
): String = forLog(this, detail)

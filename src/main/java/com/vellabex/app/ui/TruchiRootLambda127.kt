/*
 * Id 0 casts the single argument to a List of Uri for handlePickedItems; any other id casts it to
 * ActivityResult for handleActivityResult, each with engine, state1 and onBack.
 */
package com.vellabex.app.ui

import android.net.Uri

import androidx.activity.result.ActivityResult

import com.vellabex.app.data.ChatEngine

class TruchiRootLambda127(val engine: ChatEngine, val state1: String, val onBack: () -> Unit, val id: Byte) : (Any?) -> Any? {
    override fun invoke(first: Any?): Any? = when (id) { 0.toByte() -> handlePickedItems(engine, state1, onBack, first as List<Uri>); else -> handleActivityResult(engine, state1, onBack, first as ActivityResult) }
}

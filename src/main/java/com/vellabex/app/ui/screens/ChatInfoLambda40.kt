package com.vellabex.app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState

/** Action shared by the chat info and camera screens; [classId] picks which one runs. */
class ChatInfoLambda40(private val context: Context, private val state: MutableState<*>, private val classId: Byte) : () -> Any? {
    override fun invoke(): Any? {
        // Any id other than 0 runs the camera screen action, and its result is returned unchanged.
        return when (classId.toInt()) {
            0 -> chatInfoAction40(context, state)
            else -> cameraScreenAction(context, state)
        }
    }
}

package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

/** Composable lambda that calls `cameraScreenContent` with its captured values. */
internal fun cameraScreenContentLambda(value: Float, flag: Boolean, changed: Int): Function2<Composer, Int, Unit> = object : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Both the captured changed value and the caller's changedFlags are forwarded unchanged.
        cameraScreenContent(value, flag, changed, composer, changedFlags)
    }
}

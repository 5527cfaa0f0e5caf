package com.vellabex.app.ui.screens

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange

/** Runs [liftedInPlace] for [down] inside the pointer-event scope. */
internal suspend fun AwaitPointerEventScope.awaitAndLift(down: PointerInputChange) = liftedInPlace(down)

package com.vellabex.app.data

import android.content.Intent

/** Intents for the activity to try in order; [missing] is shown when none of them starts. */
data class Launch(val intents: List<Intent>, val missing: String)

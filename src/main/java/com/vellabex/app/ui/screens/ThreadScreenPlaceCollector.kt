package com.vellabex.app.ui.screens

import androidx.compose.runtime.State
import com.vellabex.core.session.ChatReturn
import kotlinx.coroutines.flow.FlowCollector

/** Forwards each derived scroll place to [placeChanged] once the list has items. */
internal class ThreadScreenPlaceCollector(
    private val placeChanged: State<(ChatReturn.Place?) -> Unit>,
) : FlowCollector<Pair<ChatReturn.Place?, Boolean>> {
    override suspend fun emit(value: Pair<ChatReturn.Place?, Boolean>) {
        val place = value.first
        val populated = value.second
        // Emissions from an empty list are dropped, so the null place seen before any item is laid
        // out is never reported.
        if (populated) placeChanged.value.invoke(place)
    }
}

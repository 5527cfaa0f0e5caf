/*
 * Picks a branch by id: id 0 passes a String and a Boolean to handleTextToggle, and any other id
 * runs the wrapped function as a save step, then checks and copies its list result.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.saveable.SaveableHolder
import androidx.compose.runtime.saveable.SaverScope

class TruchiRootLambda101(val function: (Any?, Any?) -> Any?, val id: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? = when (id) {
        0.toByte() -> handleTextToggle(function, first as String, second as Boolean)
        else -> {
            val scope = first as SaverScope
            val currentList = function(scope, second) as List<*>
            // Every non-null item must be storable by the registry before the list is kept.
            for (index in currentList.indices) {
                val item = currentList[index]
                if (item != null) {
                    val registry = (scope as SaveableHolder<*>).registry
                    // Null items and a missing registry both skip the check.
                    if (registry != null && !registry.canBeSaved(item)) {
                        throw IllegalArgumentException("item at index ${index} can't be saved: ${item}")
                    }
                }
            }
            // An empty result gives null instead of an empty list.
            if (!currentList.isEmpty()) ArrayList(currentList) else null
        }
    }
}

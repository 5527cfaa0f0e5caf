/*
 * Wraps a two-argument function. classId 0 forwards a String and a Boolean to invokeWithFlag. Any
 * other classId acts as a list save step: it calls the function, checks that each element can be
 * stored by the saveable registry, and returns a copy of the list.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.saveable.SaveableHolder
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.SaverScope

class TruchiRootLambda104  (private val `function`: Function2<Any?, Any?, Any?>, private val `classId`: Byte) :
    Function2<Any?, Any?, Any?> {
  override fun invoke(p1: Any?, p2: Any?): Any? {
    return when (classId.toInt()) {
      0 -> invokeWithFlag(function, p1 as String, p2 as Boolean)
      else -> {
        val scope = p1 as SaverScope
        val list = function.invoke(scope, p2) as List<*>
        val size = list.size
        for (i in 0 until size) {
          val item = list[i]
          if (item != null) {
            // The scope must be a SaveableHolder or the cast throws, and when its registry is null
            // no item is checked. Null items are skipped, so for [a, null, b] only a and b are
            // checked.
            val registry: SaveableStateRegistry? = (scope as SaveableHolder<*>).registry
            if (registry != null && !registry.canBeSaved(item)) {
              throw IllegalArgumentException("item at index $i can't be saved: $item")
            }
          }
        }
        // An empty result is saved as null rather than as an empty list.
        if (list.isNotEmpty()) ArrayList(list) else null
      }
    }
  }
}

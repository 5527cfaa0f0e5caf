/*
 * A function object that returns null for whatever argument it receives.
 */
package com.vellabex.app.ui.screens

object DefaultItemKey : (Any?) -> Nothing? {
  override fun invoke(p1: Any?): Nothing? {
    return null
  }
}

/*
 * Runs a two-argument composable call. A classId of 0 picks the calls text content, and any other
 * value picks the app info content, both with the stored texts and number.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

public class CallsKtExternalSyntheticLambda8(
  val classId: Byte,
  val number: Int,
  val firstText: String,
  val secondText: String
) : Function2<Any?, Any?, Any?> {
  override fun invoke(composer: Any?, changed: Any?): Any? {
    when (classId.toInt()) {
      0 -> {
        return callsTextContent(firstText, secondText, number, composer as Composer, changed as Int)
      }
      else -> {
        return appInfoTextContent(firstText, secondText, number, composer as Composer, changed as Int)
      }
    }
  }
}

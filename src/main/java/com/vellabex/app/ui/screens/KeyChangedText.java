/*
 * Exposes the key-change screen's texts through one shared instance, and nothing is stored. Each
 * getter looks up its fixed key through L10nKt.L on every call rather than keeping the result.
 */
package com.vellabex.app.ui.screens;

import com.vellabex.core.i18n.L10nKt;

/** Frases de la pantalla de cambio de clave. */
public final class KeyChangedText {
  public static final int $stable = 0;

  private KeyChangedText() {}

  public static final KeyChangedText INSTANCE = new KeyChangedText();

  public final String getTITLE() {
    return L10nKt.L("chat.keyChangedTitle");
  }

  public final String getBODY() {
    return L10nKt.L("chat.keyChangedDetail");
  }

  public final String getSHOW_NUMBER() {
    return L10nKt.L("chat.viewNumber");
  }

  public final String getACCEPT() {
    return L10nKt.L("chat.acceptKey");
  }

  public final String getCONFIRM_TITLE() {
    return L10nKt.L("chat.acceptKeyConfirmTitle");
  }

  public final String getCONFIRM_ACCEPT() {
    return L10nKt.L("chat.acceptWithoutComparing");
  }

  public final String getCONFIRM_SHOW() {
    return L10nKt.L("chat.viewSafetyNumber");
  }

  /**
   * This is the only parameterized text. The given name becomes the value of the "name" argument,
   * passed as a kotlin Pair.
   */
  public final String confirmMessage(String name) {
    return L10nKt.L("chat.acceptKeyConfirmDetail", kotlin.TuplesKt.to("name", name));
  }
}

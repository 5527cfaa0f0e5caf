/*
 * Holds no state. The shared INSTANCE's three getters each resolve one fixed key through L10nKt.L
 * when called, and the button reuses a common settings key.
 */
package com.vellabex.app.ui.screens;

import com.vellabex.core.i18n.L10nKt;

/** Textos del banner "notificaciones desactivadas". */
public final class NotificationsBanner {
  public static final int $stable = 0;

  private NotificationsBanner() {}

  public static final NotificationsBanner INSTANCE = new NotificationsBanner();

  public final String getTITLE() {
    return L10nKt.L("home.notificationsOffTitle");
  }

  public final String getTEXT() {
    return L10nKt.L("home.notificationsOffText");
  }

  public final String getBUTTON() {
    return L10nKt.L("common.openSettings");
  }
}

/*
 * Five states in declaration order. getEntries returns one EnumEntries list, built from values()
 * when the class loads.
 */
package com.vellabex.app.ui.screens;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Estado de una foto adjunta. */
public enum PhotoStatus {
  READY,
  UPLOADING,
  DOWNLOADING,
  FAILED,
  EXPIRED;

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries getEntries() {
    return $ENTRIES;
  }
}

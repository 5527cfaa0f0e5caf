/*
 * Three editor modes. getEntries returns one EnumEntries list, built from values() when the class
 * loads.
 */
package com.vellabex.app.ui.screens.editor;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EditorMode {
  NONE,
  CROP,
  DRAW;

  private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries getEntries() {
    return ENTRIES;
  }
}

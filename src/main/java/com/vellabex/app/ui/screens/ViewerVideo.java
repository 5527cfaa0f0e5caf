/*
 * Immutable holder for a key, a media3 DataSource.Factory and an export flag. The constructor
 * stores each by plain assignment, and they are read back only through getters.
 */
package com.vellabex.app.ui.screens;

import androidx.media3.datasource.DataSource;

public final class ViewerVideo {
  public static final int $stable = 8;

  private final String key;
  private final DataSource.Factory source;

  /** Si el visor ofrece exportar el video. */
  private final boolean exportable;

  public ViewerVideo(String key, DataSource.Factory source, boolean exportable) {
    this.key = key;
    this.source = source;
    this.exportable = exportable;
  }

  public final String getKey() {
    return this.key;
  }

  public final DataSource.Factory getSource() {
    return this.source;
  }

  public final boolean getExportable() {
    return this.exportable;
  }
}

package com.vellabex.app.ui.screens;

/** Medición de tiempos del mapa; en esta versión los métodos no hacen nada. */
final class MapTiming {
  /**
   * These fields are never read or written, because start and arrived are empty and callers get no
   * effect.
   */
  private int missing;
  private long since;

  public MapTiming() {}

  public final void start(int missingCount) {}

  public final void arrived(boolean first) {}
}

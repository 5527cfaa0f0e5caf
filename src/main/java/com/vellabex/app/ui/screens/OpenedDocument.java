/*
 * Models three outcomes as final classes under one interface, so callers tell them apart by type.
 * Each outcome is immutable once constructed.
 */
package com.vellabex.app.ui.screens;

import com.vellabex.app.data.PdfPages;

/** Resultado de abrir un documento: sus páginas, ilegible, o un fallo con mensaje. */
public interface OpenedDocument {

  /**
   * Carries both the key and the loaded pages, and is the only outcome that holds PdfPages.
   */
  final class Pages implements OpenedDocument {
    public static final int $stable = PdfPages.$stable;
    private final String key;
    private final PdfPages pages;

    public Pages(String key, PdfPages pages) {
      this.key = key;
      this.pages = pages;
    }

    public final String getKey() {
      return key;
    }

    public final PdfPages getPages() {
      return pages;
    }
  }

  final class Unreadable implements OpenedDocument {
    public static final int $stable = 0;
    private final String key;

    public Unreadable(String key) {
      this.key = key;
    }

    public final String getKey() {
      return key;
    }
  }

  /**
   * Unlike the other two outcomes, Failed keeps no document key, only a message string.
   */
  final class Failed implements OpenedDocument {
    public static final int $stable = 0;
    private final String message;

    public Failed(String message) {
      this.message = message;
    }

    public final String getMessage() {
      return message;
    }
  }
}

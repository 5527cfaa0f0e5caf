/*
 * Maps content positions to the screen as position * scale + pan. normalized_k_4lQ0M reverses that
 * mapping, then divides by the frame's size relative to its top-left corner.
 */
package com.vellabex.app.ui.screens.editor;

import androidx.compose.ui.geometry.Rect;

import com.vellabex.core.editor.NormPoint;

/**
 * Conversiones entre coordenadas de pantalla (con el zoom/paneo aplicado) y coordenadas
 * normalizadas respecto del encuadre del contenido.
 */
final class Geometry {
  private final Rect frame;
  private final float scale;
  private final float panX;
  private final float panY;
  private final Rect cropView;

  public Geometry(Rect frame, Rect cropView, float scale, float panX, float panY) {
    this.frame = frame;
    this.cropView = cropView;
    this.scale = scale;
    this.panX = panX;
    this.panY = panY;
  }

  public final Rect getFrame() {
    return this.frame;
  }

  public final float getScale() {
    return this.scale;
  }

  public final float getPanX() {
    return this.panX;
  }

  public final float getPanY() {
    return this.panY;
  }

  public final Rect getCropView() {
    return this.cropView;
  }

  public final Rect screenCrop() {
    // Example: left 10, scale 2 and panX 5 give a screen left of 25. All four edges use the same
    // mapping.
    return new Rect(this.cropView.getLeft() * this.scale + this.panX, this.cropView.getTop() * this.scale + this.panY, this.cropView.getRight() * this.scale + this.panX, this.cropView.getBottom() * this.scale + this.panY);
  }

  public final NormPoint normalized_k_4lQ0M(long screen) {
    // Offset empaquetado: x en los 32 bits altos, y en los 32 bajos.
    float imageX = (Float.intBitsToFloat((int) (screen >> 32)) - this.panX) / this.scale;
    float imageY = (Float.intBitsToFloat((int) (screen & 0xffffffffL)) - this.panY) / this.scale;
    // Example: screen x 25, panX 5 and scale 2 give 10; a frame with left 0 and width 100 then
    // gives 0.1. Frame sizes under 1 count as 1, results are not clamped, and scale must be
    // nonzero.
    return new NormPoint((imageX - this.frame.getLeft()) / Math.max(this.frame.getRight() - this.frame.getLeft(), 1.0f), (imageY - this.frame.getTop()) / Math.max(this.frame.getBottom() - this.frame.getTop(), 1.0f));
  }
}

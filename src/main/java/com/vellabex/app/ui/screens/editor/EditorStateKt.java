/*
 * Builds the marker palette and width bounds once as static values. It also maps a palette index
 * to its localized colour name and keeps an EditorState across recompositions, keyed on any
 * object.
 */
package com.vellabex.app.ui.screens.editor;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.GapComposer;

import com.vellabex.core.i18n.L10nKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.collections.CollectionsKt__IterablesKt;
import kotlin.io.CloseableKt;
import kotlin.ranges.ClosedFloatRange;
import kotlin.ranges.ClosedFloatingPointRange;

/** Paleta, grosores y estado recordado del editor. */
public final class EditorStateKt {
  /** Grosor del Marker por defecto. */
  public static final float MARKER_WIDTH_DEFAULT = 6.0f;

  /** Paleta del Marker (ARGB completos): rojo, amarillo, verde, azul, blanco, negro. */
  private static final List<Integer> MarkerColors;

  static {
    List<Long> argb = Arrays.asList(new Long[]{
        0xFFFF3B30L, 0xFFFFCC00L,
        0xFF34C759L, 0xFF007AFFL,
        0xFFFFFFFFL, 0xFF000000L});
    ArrayList<Integer> colors = new ArrayList<>(CollectionsKt__IterablesKt.collectionSizeOrDefault(argb, 10));
    for (Long value : argb) {
      // The cast keeps the low 32 bits, so each opaque ARGB long becomes the negative int form
      // that Android colour ints use.
      colors.add((int) value.longValue());
    }
    MarkerColors = colors;
  }

  /**
   * The bounds are 3 to 16 inclusive, and the default of 6 lies inside them.
   */
  private static final ClosedFloatingPointRange MarkerWidthRange = new ClosedFloatRange(3.0f, 16.0f);

  public static final List<Integer> getMarkerColors() {
    return MarkerColors;
  }

  public static final ClosedFloatingPointRange getMarkerWidthRange() {
    return MarkerWidthRange;
  }

  /**
   * The index follows the MarkerColors order. 5, and any other value whether negative or too
   * large, falls to the black name.
   */
  public static final String markerColorName(int order) {
    String stringResource = switch (order) {
      case 0 -> L10nKt.L("editor.colorRed");
      case 1 -> L10nKt.L("editor.colorYellow");
      case 2 -> L10nKt.L("editor.colorGreen");
      case 3 -> L10nKt.L("editor.colorBlue");
      case 4 -> L10nKt.L("editor.colorWhite");
      default -> L10nKt.L("editor.colorBlack");
    };
    return stringResource;
  }

  /** Estado del editor recordado en la composición; se recrea cuando cambia [key]. */
  public static final EditorState rememberEditorState(Object key, Composer $composer, int $changed) {
    GapComposer composer = (GapComposer) $composer;
    // A key that differs from the last composition, or an Empty slot on first composition, creates
    // and stores a fresh EditorState. Otherwise the stored state is returned.
    boolean changed = composer.changed(key);
    Object it = composer.rememberedValue();
    if (changed || it == Composer$Companion.Empty) {
      it = new EditorState();
      composer.updateRememberedValue(it);
    }
    return (EditorState) it;
  }
}

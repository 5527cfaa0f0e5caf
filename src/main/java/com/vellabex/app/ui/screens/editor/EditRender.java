/*
 * Builds the edited bitmap in a fixed order: rotate by whole quarter turns, copy out the crop
 * rectangle from EditGeometry, then paint the strokes onto that copy. drawStrokes is public and
 * works on any canvas, given the crop and output size.
 */
package com.vellabex.app.ui.screens.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.vellabex.core.editor.DrawStroke;
import com.vellabex.core.editor.EditGeometry;
import com.vellabex.core.editor.MediaEdit;
import com.vellabex.core.editor.NormPoint;
import com.vellabex.core.editor.NormRect;
import com.vellabex.core.editor.PixelRect;

import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

/** Renderiza el resultado de una edición sobre el original. */
public final class EditRender {
  public static final int $stable = 0;

  private EditRender() {}

  public static final EditRender INSTANCE = new EditRender();

  /**
   * Rota por cuartos de vuelta, recorta y dibuja los trazos sobre el recorte. El bitmap rotado
   * intermedio se recicla; el original queda intacto.
   */
  public final Bitmap apply(Bitmap source, MediaEdit edit) {
    source.getClass();
    edit.getClass();
    Bitmap original = source;
    // floorMod keeps the count in 0..3 for negative input too. For example, turns -1 gives 3 (270
    // degrees) and turns 5 gives 1 (90 degrees); 0 reuses the source unrotated.
    int turnQuarters = Math.floorMod(edit.getTurns(), 4);
    Bitmap turned;
    if (turnQuarters == 0) {
      turned = source;
    } else {
      int w = source.getWidth();
      int h = source.getHeight();
      Matrix matrix = new Matrix();
      matrix.postRotate(90.0f * turnQuarters);
      // For 1 or 3 quarters the result's width and height are the source's swapped, which is why
      // the crop below reads turned's size, not source's.
      turned = Bitmap.createBitmap(source, 0, 0, w, h, matrix, true);
      turned.getClass();
    }
    try {
      PixelRect cutParts = EditGeometry.INSTANCE.cropPixels(turned.getWidth(), turned.getHeight(), edit.getCrop());
      // The output always has the crop's pixel size in ARGB_8888, whatever config the source has.
      Bitmap cropped = Bitmap.createBitmap(cutParts.getWidth(), cutParts.getHeight(), Bitmap.Config.ARGB_8888);
      cropped.getClass();
      Canvas canvas = new Canvas(cropped);
      // Source and destination rectangles have equal size, so the crop is copied 1:1 with no
      // scaling.
      canvas.drawBitmap(turned, new Rect(cutParts.getLeft(), cutParts.getTop(), cutParts.getLeft() + cutParts.getWidth(), cutParts.getTop() + cutParts.getHeight()), new Rect(0, 0, cutParts.getWidth(), cutParts.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
      drawStrokes(canvas, edit.getStrokes(), edit.getCrop(), cutParts.getWidth(), cutParts.getHeight());
      return cropped;
    } finally {
      // This is a reference comparison: only a bitmap made here is recycled. The finally block
      // runs even if cropping or drawing throws, and the returned bitmap belongs to the caller.
      if (turned != original) {
        turned.recycle();
      }
    }
  }

  public final void drawStrokes(Canvas canvas, List<DrawStroke> strokes, NormRect crop, float w, float h) {
    canvas.getClass();
    strokes.getClass();
    crop.getClass();
    // One Paint serves every stroke. Colour and width are reset per stroke before drawing, while
    // the round cap and join apply to all strokes.
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeCap(Paint.Cap.ROUND);
    paint.setStrokeJoin(Paint.Join.ROUND);
    Iterator strokeIterator = strokes.iterator();
    while (strokeIterator.hasNext()) {
      DrawStroke stroke = (DrawStroke) strokeIterator.next();
      if (stroke.getPoints().size() < 2) {
        // menos de dos puntos: sin segmento, nada que pintar
      } else {
        Path path = new Path();
        int i = 0;
        for (NormPoint point : stroke.getPoints()) {
          int nextIndex = i + 1;
          if (i < 0) {
            CollectionsKt.throwIndexOverflow();
          }
          Pair<Float, Float> sp = EditGeometry.INSTANCE.strokePoint(point, crop, w, h);
          float x = sp.getFirst().floatValue();
          float y = sp.getSecond().floatValue();
          // The first point starts the path and each later point adds a straight segment, giving
          // one polyline per stroke.
          if (i == 0) {
            path.moveTo(x, y);
          } else {
            path.lineTo(x, y);
          }
          i = nextIndex;
        }
        paint.setColor(stroke.getArgb());
        paint.setStrokeWidth(EditGeometry.INSTANCE.strokeWidth(stroke, crop, w, h));
        canvas.drawPath(path, paint);
      }
    }
  }
}

/*
 * Stateless editor geometry that rounds sizes to even numbers, swaps sides for quarter turns, maps
 * a normalized crop to pixels, and maps strokes into the cropped output.
 */
package com.vellabex.core.editor;

import kotlin.Pair;
import kotlin.ranges.RangesKt;

public final class EditGeometry {
    public static final EditGeometry INSTANCE = new EditGeometry();

    private EditGeometry() {
    }

    /**
     * Rounds down to an even value but never below 2, so 7 gives 6, 1 gives 2 and -3 gives 2.
     */
    public final int even(int dimension) {
        return Math.max(2, dimension - Math.floorMod(dimension, 2));
    }

    /**
     * An odd turn count, negative ones included through floorMod, swaps the sides, so 1920x1080
     * with 3 turns gives 1080x1920.
     */
    public final Pair<Integer, Integer> rotatedSize(int width, int height, int turns) {
        return Math.floorMod(turns, 2) == 1 ? new Pair<>(Integer.valueOf(height), Integer.valueOf(width)) : new Pair<>(Integer.valueOf(width), Integer.valueOf(height));
    }

    /** Maps the normalized crop to pixels, keeping at least one pixel in each direction. */
    public final PixelRect cropPixels(int width, int height, NormRect crop) {
        int minX = RangesKt.coerceIn((int) (crop.getLeft() * width), 0, width - 1);
        int minY = RangesKt.coerceIn((int) (crop.getTop() * height), 0, height - 1);
        // Subtracting 0.001 keeps float error from rounding a whole edge up a pixel: right 0.5 of
        // 100 gives 50, not 51. The lower bound keeps maxX at least one past minX.
        int maxX = RangesKt.coerceIn((int) Math.ceil((crop.getRight() * width) - 0.001f), minX + 1, width);
        return new PixelRect(minX, minY, maxX - minX, RangesKt.coerceIn((int) Math.ceil((crop.getBottom() * height) - 0.001f), minY + 1, height) - minY);
    }

    /**
     * Moves the point to the crop origin, divides by the crop size and scales to the output, so
     * the crop's centre lands at width/2, height/2.
     */
    public final Pair<Float, Float> strokePoint(NormPoint point, NormRect crop, float width, float height) {
        return new Pair<>(Float.valueOf(((point.getX() - crop.getLeft()) / crop.getWidth()) * width), Float.valueOf(((point.getY() - crop.getTop()) / crop.getHeight()) * height));
    }

    /**
     * Scales by the geometric mean of both zoom factors, so halving both crop sides at the same
     * output size doubles the stroke.
     */
    public final float strokeWidth(DrawStroke stroke, NormRect crop, float width, float height) {
        return stroke.getWidth() * ((float) Math.sqrt((width / crop.getWidth()) * (height / crop.getHeight())));
    }
}

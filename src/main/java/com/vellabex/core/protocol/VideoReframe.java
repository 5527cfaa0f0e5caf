/*
 * reframes decides whether any work is needed; outputSize, counterClockwiseDegrees and ndc then
 * give the caller the target size, the rotation angle and the crop in clip space.
 */
package com.vellabex.core.protocol;

import com.vellabex.core.editor.DrawStroke;
import com.vellabex.core.editor.MediaEdit;
import com.vellabex.core.editor.NormRect;

import java.util.List;

import kotlin.Pair;

/**
 * Geometry for re-framing a picked video after its edit: rotation, the crop in normalized device
 * coordinates, and an even output size kept within 1280x720.
 */
public final class VideoReframe {
    public static final VideoReframe INSTANCE = new VideoReframe();
    public static final int MAX_LONG_SIDE = 1280;
    public static final int MAX_SHORT_SIDE = 720;

    private VideoReframe() {
    }

    /** True when the edit rotates, crops, or draws at least one stroke with more than one point. */
    public final boolean reframes(MediaEdit edit) {
        NormRect crop = edit.getCrop();
        // A turn count that is a multiple of four means no rotation, and crop edges within 0.001
        // of the full frame count as uncropped. Only when both hold are the strokes examined.
        if (Math.floorMod(edit.getTurns(), 4) == 0 && !(crop.getLeft() > 0.001f) && !(crop.getTop() > 0.001f) && !(crop.getWidth() < 0.999f) && !(crop.getHeight() < 0.999f)) {
            List<DrawStroke> strokes = edit.getStrokes();
            for (DrawStroke stroke : strokes) {
                if (stroke.getPoints().size() > 1) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final float counterClockwiseDegrees(int turns) {
        // 1 turn gives 270, 2 give 180, 3 give 90, 0 or 4 give 0, and -1 gives 90.
        return ((4 - Math.floorMod(turns, 4)) % 4) * 90;
    }

    public final Pair<Integer, Integer> outputSize(int sourceWidth, int sourceHeight, int turns, NormRect crop) {
        boolean turned = Math.floorMod(turns, 2) == 1;
        // The sides are swapped before cropping for an odd turn, so the crop applies to the
        // rotated frame.
        float width = crop.getWidth() * (turned ? sourceHeight : sourceWidth);
        float height = crop.getHeight() * (turned ? sourceWidth : sourceHeight);
        // One scale meets both limits and never upscales, and max with 1 avoids dividing by zero.
        // A 1440x2560 source with one turn and a full crop is 2560x1440, so the scale is 0.5 and
        // the output is 1280x720.
        float scale = Math.min(1.0f, Math.min(MAX_LONG_SIDE / Math.max(Math.max(width, height), 1.0f), MAX_SHORT_SIDE / Math.max(Math.min(width, height), 1.0f)));
        return new Pair<>(Integer.valueOf(even(width, scale)), Integer.valueOf(even(height, scale)));
    }

    public final float[] ndc(NormRect crop) {
        // The order is left, right, bottom, top, with y flipped because normalized top is 0 while
        // clip-space top is +1. A full crop gives -1, 1, -1, 1.
        return new float[]{(crop.getLeft() * 2.0f) - 1.0f, (crop.getRight() * 2.0f) - 1.0f, 1.0f - (crop.getBottom() * 2.0f), 1.0f - (crop.getTop() * 2.0f)};
    }

    private static final int even(float value, float scale) {
        // Rounds the scaled value down to an even number of at least 2, so 721.4 becomes 720.
        return Math.max(2, (int) (((float) Math.floor((value * scale) / 2.0f)) * 2.0f));
    }
}

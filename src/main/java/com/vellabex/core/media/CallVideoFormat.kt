/*
 * Picks a camera capture option and works out the frame size a capture gives for a requested size,
 * with no shared state. pick narrows the options by fps, size and shape, then ranks the rest by
 * the area adapted reaches. adapted crops to the target ratio, asks findScale for a reduced
 * downscale fraction, and rounds the crop so the scaled sides come out even. prescaled returns the
 * target size only when the ratios match exactly.
 */
package com.vellabex.core.media

import kotlin.math.abs

internal object CallVideoFormat {
    private const val ALIGNMENT = 2

    data class Option(val width: Int, val height: Int, val maxFps: Int)
    data class Size(val width: Int, val height: Int)

    /** Misma proporción que el objetivo, con un margen del 1 %. */
    private fun sameShape(option: Option, targetWidth: Int, targetHeight: Int): Boolean {
        val longSide = maxOf(option.width, option.height)
        val shortSide = minOf(option.width, option.height)
        val difference =
            (longSide * targetHeight - shortSide * targetWidth).let { kotlin.math.abs(it) }
        /**
         * The mismatch must be at most 1 % of the cross product. Example: option 1280x720 against
         * target 1920x1080 gives 1280*1080 - 720*1920 = 0, so it passes.
         */
        return difference * 100 <= longSide * targetHeight
    }

    /** Recorta a la proporción del objetivo y escala hasta no superar su área, alineado a múltiplos pares. */
    fun adapted(width: Int, height: Int, targetWidth: Int, targetHeight: Int): Size {
        // Portrait input is solved as landscape and the result swapped back, so the code below can
        // assume width >= height.
        if (height > width) {
            val transposed = adapted(height, width, targetWidth, targetHeight)
            return Size(transposed.height, transposed.width)
        }
        val requestedRatio = maxOf(targetWidth, targetHeight).toFloat() /
            minOf(targetWidth, targetHeight)
        val cropWidth = minOf(width, (height * requestedRatio).toInt())
        val cropHeight = minOf(height, (width / requestedRatio).toInt())
        val (scaleWidth, scaleHeight) = findScale(cropWidth, cropHeight, targetWidth * targetHeight)

        // Rounding to scaleHeight*2 keeps the dimension divisible by scaleHeight with an even
        // quotient, so the scaled size stays even. With scale (1,2), 1280x720 rounds to multiples
        // of 4 and gives 640x360.
        val rounding = scaleHeight * ALIGNMENT
        val roundedWidth = roundUp(cropWidth, rounding, width)
        val roundedHeight = roundUp(cropHeight, rounding, height)
        return Size(
            roundedWidth / scaleHeight * scaleWidth,
            roundedHeight / scaleHeight * scaleWidth,
        )
    }

    /** Múltiplo de [multiple] por arriba; si supera [limit], el mayor múltiplo que no lo supera. */
    private fun roundUp(value: Int, multiple: Int, limit: Int): Int {
        val rounded = (value + multiple - 1) / multiple * multiple
        // Example: roundUp(1079, 4, 1079) would reach 1080, which passes the limit, so it returns
        // 1076.
        return if (rounded <= limit) rounded else limit / multiple * multiple
    }

    /**
     * Escala reducida (numerador, denominador), alternando pasos de 2/3 y 3/4,
     * cuya área escalada queda por debajo de [targetArea] y lo más cerca posible.
     */
    private fun findScale(width: Int, height: Int, targetArea: Int): Pair<Int, Int> {
        fun scaled(area: Long, numerator: Int, denominator: Int): Long {
            val top = numerator.toLong()
            val bottom = denominator.toLong()
            return top * top * area / (bottom * bottom)
        }

        val area = width.toLong() * height
        val target = targetArea.toLong()
        // A target at least as large as the crop means no downscale.
        if (target >= area) return Pair(1, 1)
        // The fraction starts at 1, written as 6/6 or 36/36 when both sides divide by 3 or 9, so
        // the first step is 2/3 rather than 3/4.
        var scaleWidth = if (width % 3 == 0 && height % 3 == 0) 6 else 1
        var scaleHeight = scaleWidth
        if (width % 9 == 0 && height % 9 == 0) {
            scaleWidth = 36
            scaleHeight = 36
        }
        var best = Pair(1, 1)
        var bestDifference = if (area <= target) {
            abs(area - target)
        } else {
            Long.MAX_VALUE
        }
        // Both steps shrink the fraction, so the loop ends, and only a fraction that fits is
        // recorded. Example: 1280x720 with target 230400 tries 3/4 (518400, too big), then 1/2
        // (230400), which is kept.
        while (scaled(area, scaleWidth, scaleHeight) > target) {
            if (scaleWidth % 3 == 0 && scaleHeight % 2 == 0) {
                scaleWidth /= 3
                scaleHeight /= 2
            } else {
                scaleWidth *= 3
                scaleHeight *= 4
            }
            val descended = scaled(area, scaleWidth, scaleHeight)
            if (descended <= target) {
                val difference = target - descended
                if (abs(difference) < bestDifference) {
                    bestDifference = abs(difference)
                    best = Pair(scaleWidth, scaleHeight)
                }
            }
        }
        val (finalWidth, finalHeight) = best
        var divisor = finalWidth
        var rest = finalHeight
        // Euclid's algorithm reduces the fraction, so 12/18 becomes 2/3.
        while (rest != 0) {
            val remainder = divisor % rest
            divisor = rest
            rest = remainder
        }
        return Pair(finalWidth / divisor, finalHeight / divisor)
    }

    /**
     * A filter that would remove every candidate is skipped, so the list never becomes empty.
     */
    private fun narrowed(candidates: List<Int>, keep: (Int) -> Boolean): List<Int> {
        val kept = candidates.filter(keep)
        return kept.ifEmpty { candidates }
    }

    /**
     * Índice de la opción que, tras filtrar por fps, tamaño y proporción, da mayor
     * área adaptada; a igualdad, menor área propia y luego menor índice.
     */
    fun pick(options: List<Option>, width: Int, height: Int, fps: Int): Int? {
        if (options.isEmpty()) return null
        val longSide = maxOf(width, height)
        val shortSide = minOf(width, height)
        // Filters apply in order: enough fps, long side at most twice the requested one, then the
        // same shape within 1 %.
        val byShape = narrowed(options.indices.toList()) { options[it].maxFps >= fps }
            .let { candidates ->
                narrowed(candidates) { maxOf(options[it].width, options[it].height) <= longSide * 2 }
            }.let { candidates ->
                narrowed(candidates) { sameShape(options[it], longSide, shortSide) }
            }
        // The comparator is descending, so minWithOrNull returns the largest adapted area. Ties go
        // to the smaller native area, then the lower index.
        val byArea = compareByDescending<Int> {
            val realized = adapted(options[it].width, options[it].height, width, height)
            realized.width * realized.height
        }.thenBy { options[it].width * options[it].height }
            .thenBy { it }
        return byShape.minWithOrNull(byArea)
    }

    /** Objetivo orientado como la fuente si ambos tienen la misma proporción y la fuente es mayor; si no, null. */
    fun prescaled(width: Int, height: Int, targetWidth: Int, targetHeight: Int): Size? {
        val sourceLong = maxOf(width, height)
        val sourceShort = minOf(width, height)
        val targetLong = maxOf(targetWidth, targetHeight)
        val targetShort = minOf(targetWidth, targetHeight)
        // Cross multiplication compares the ratios exactly, and the source's long side must be
        // strictly longer than the target's.
        if (sourceLong * targetShort != sourceShort * targetLong || sourceLong <= targetLong) {
            return null
        }
        return if (height > width) Size(targetShort, targetLong) else Size(targetLong, targetShort)
    }
}

package com.vellabex.app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageBitmapConfig
import androidx.compose.ui.graphics.colorspace.ColorSpace
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp
import com.vellabex.core.protocol.AvatarSymbols

/**
 * The symbols a person can take instead of a photo: the protocol's ids ([AvatarSymbols.choices]),
 * which go to the server and to the contacts, each with its shape. Placeholder art: one plain
 * solid shape per symbol on the 24-unit grid, each different from the others.
 */
object AvatarIcons {
    val choices: List<Pair<String, ImageVector>> = AvatarSymbols.INSTANCE.choices.zip(listOf(
        "M12,3A4,4 0 1,1 12,11A4,4 0 1,1 12,3ZM4,21A8,7 0 0,1 20,21Z", // person.crop.circle.fill
        "M2,7L7,12L2,17ZM6,12A8,5 0 1,0 22,12A8,5 0 1,0 6,12Z", // fish.fill
        "M3,16A9,8 0 0,1 21,16ZM2,17L22,17L22,19L2,19Z", // tortoise.fill
        "M3,12L10,5L14,9L21,7L15,14L9,20L9,14Z", // bird.fill
        "M5,3L10,8L14,8L19,3L19,14A7,7 0 0,1 5,14Z", // cat.fill
        "M4,4L9,4L10,7L14,7L15,4L20,4L20,10L18,10L18,20L6,20L6,10L4,10Z", // dog.fill
        "M8,2L10,2L10,10L14,10L14,2L16,2L17,12A5,5 0 1,1 7,12Z", // hare.fill
        "M4,20C4,10 10,4 20,4C20,14 14,20 4,20Z", // leaf.fill
        "M12,2L14.94,8L21.5,9L16.75,13.6L17.9,20.2L12,17.1L6.1,20.2L7.25,13.6L2.5,9L9.06,8Z", // star.fill
        "M12,21L3,12A5,5 0 0,1 12,5A5,5 0 0,1 21,12Z", // heart.fill
        "M13,2L5,14L11,14L9,22L19,9L13,9Z", // bolt.fill
        "M15,2A10,10 0 1,0 15,22A8,8 0 1,1 15,2Z", // moon.fill
    )).map { (id, path) ->
        id to ImageVector.Builder(defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f)
            .addPath(pathData = addPathNodes(path), fill = SolidColor(Color.Black)).build()
    }

    fun icon(id: String): ImageVector? = choices.firstOrNull { it.first == id }?.second
}

/**
 * A symbol avatar where an avatar image goes: [Avatar] draws the symbol [id] in white on the
 * accent, or the plain default avatar for an id that no choice knows. As an image it is one blank
 * pixel, which is never drawn.
 */
class AvatarSymbol(val id: String) : ImageBitmap {
    override val width: Int get() = 1
    override val height: Int get() = 1
    override val config: ImageBitmapConfig get() = ImageBitmapConfig.Argb8888
    override val colorSpace: ColorSpace get() = ColorSpaces.Srgb
    override val hasAlpha: Boolean get() = true
    override fun prepareToDraw() = Unit
    override fun readPixels(buffer: IntArray, startX: Int, startY: Int, width: Int, height: Int, bufferOffset: Int, stride: Int) =
        buffer.fill(0, bufferOffset, bufferOffset + width * height)
}

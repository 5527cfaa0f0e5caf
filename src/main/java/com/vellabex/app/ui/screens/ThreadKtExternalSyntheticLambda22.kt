/*
 * Carries six captured values whose meaning depends on the id. The six-argument constructor fixes
 * id 2 with an icon, a text, a long, an action, a modifier and an int. The seven-argument
 * constructor takes any id from its caller. When invoked with a composer and an int, id 0 forwards
 * voice-note data to a thread-screen body. Id 1 opens a modal bottom sheet dialog. Any other id
 * forwards the icon-and-text values to a different thread-screen body.
 */
package com.vellabex.app.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.material3.MenuKt
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import kotlin.Function
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.flow.StateFlow

// Shared composable lambda; each constructor fixes the class id that selects the body.
class `ThreadKt$$ExternalSyntheticLambda22` : Function2<Any?, Any?, Any?> {
    /**
     * Set only by the constructors: fixed to 2 by the first, and taken from the caller by the
     * second.
     */
    @JvmField
    val `$r8$classId`: Byte

    /**
     * Untyped because it holds a voice-note UI value, an action or an icon depending on the id;
     * invoke casts it back per branch.
     */
    @JvmField
    val `f$0`: Any?

    @JvmField
    val `f$2`: Any?

    @JvmField
    val `f$1`: Long

    /**
     * Along with f$2 and f$4, cast back in invoke according to the id.
     */
    @JvmField
    val `f$3`: Any?

    @JvmField
    val `f$4`: Any?

    @JvmField
    val `f$5`: Int

    /**
     * Stores the text in f$2 and the long in f$1, so the field order differs from the parameter
     * order.
     */
    constructor(
        vector: ImageVector?,
        text: String?,
        value: Long,
        function: Function0<*>?,
        modifier: Modifier?,
        number: Int
    ) {
        // Id 2 reaches the else branch in invoke, as does any id other than 0 and 1.
        `$r8$classId` = 2
        `f$0` = vector
        `f$2` = text
        `f$1` = value
        `f$3` = function
        `f$4` = modifier
        `f$5` = number
    }

    /**
     * Casts of the captured fields succeed only if the constructor that set the id stored matching
     * kinds.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (`$r8$classId`.toInt()) {
            0 -> {
                // For id 0, f$2 is cast to a StateFlow and f$3 and f$4 to one-argument functions
                // before they are forwarded.
                val ui = `f$0` as VoiceNoteUi?
                val flow = `f$2` as StateFlow<*>?
                val function = `f$3` as Function1<*, *>?
                val otherFunction = `f$4` as Function1<*, *>?
                val composer = p1 as Composer
                val intValue = p2 as Int
                // The long f$1 goes second and the int f$5 last before the composer, matching the
                // target's parameter order.
                return ThreadKt.`$r8$lambda$OexKcnAhGG6fvilf3Nww5Zb7Cpo`(ui, `f$1`, flow, function, otherFunction, `f$5`, composer, intValue)
            }
            // This branch calls the library dialog directly instead of a thread-screen body.
            1 -> {
                val function = `f$0` as Function0<*>?
                val properties = `f$2` as ModalBottomSheetProperties?
                val animatable = `f$3` as Animatable<*, *>?
                val content = `f$4` as ComposableLambdaImpl?
                val composer = p1 as Composer
                // p2 is not read here; the flags come from the captured f$5 with bit 0 forced on
                // (for example 4 becomes 5) and are passed through updateChangedFlags.
                val updateChangedFlags = Updater.updateChangedFlags(`f$5` or 1)
                // The long f$1 is passed second, between the dismiss action and the properties.
                MenuKt.ModalBottomSheetDialog_sW7UJKQ(function, `f$1`, properties, animatable, content, composer, updateChangedFlags)
                // Returns Unit explicitly, because the dialog call's own result is not returned.
                return Unit
            }
            else -> {
                val vector = `f$0` as ImageVector?
                val text = `f$2` as String?
                val function = `f$3` as Function0<*>?
                val modifier = `f$4` as Modifier?
                val composer = p1 as Composer
                val intValue = p2 as Int
                // The icon, text, long, action, modifier and int are passed in the order of the
                // six-argument constructor.
                return ThreadKt.`$r8$lambda$tNBm8s1peb_IaZFYqzDexAlQbjI`(vector, text, `f$1`, function, modifier, `f$5`, composer, intValue)
            }
        }
    }

    /**
     * The only way to get ids 0 or 1. The caller's id must match the kinds of first, second, third
     * and function, because invoke casts them without checking.
     */
    constructor(
        first: Any?,
        value: Long,
        second: Any?,
        third: Any?,
        function: Function<*>?,
        number: Int,
        classId: Byte
    ) {
        // Taken from the caller unchanged.
        `$r8$classId` = classId
        `f$0` = first
        `f$1` = value
        `f$2` = second
        `f$3` = third
        `f$4` = function
        `f$5` = number
    }
}

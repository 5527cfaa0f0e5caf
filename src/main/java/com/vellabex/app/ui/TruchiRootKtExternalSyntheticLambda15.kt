/*
 * Holds twenty-eight captured values, and when called with a Composer and an Int it passes all of
 * them plus those two to one TruchiRootKt helper and returns that helper's result. It keeps no
 * other state and does no work of its own. Every field is set once in the constructor and read
 * only by invoke.
 */
package com.vellabex.app.ui

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.EngineState

class `TruchiRootKt$$ExternalSyntheticLambda15` : Function2<Any?, Any?, Any?> {
    /**
     * The fields run from f$0 to f$27, the same order invoke uses for its arguments, so adding or
     * moving one means changing the constructor, the field list and the call together.
     */
    @JvmField val `f$0`: PermissionsIntroState
    @JvmField val `f$1`: Boolean
    @JvmField val `f$2`: ChatEngine
    @JvmField val `f$3`: ComponentActivity
    @JvmField val `f$4`: Function0<*>
    @JvmField val `f$5`: SaveableStateHolder
    @JvmField val `f$6`: State<*>
    @JvmField val `f$7`: State<*>
    @JvmField val `f$8`: State<*>
    @JvmField val `f$9`: Boolean
    @JvmField val `f$10`: MutableState<*>
    @JvmField val `f$11`: MutableState<*>
    @JvmField val `f$12`: MutableState<*>
    @JvmField val `f$13`: EngineState
    @JvmField val `f$14`: MutableState<*>
    @JvmField val `f$15`: Context
    @JvmField val `f$16`: Map<*, *>
    @JvmField val `f$17`: String
    @JvmField val `f$18`: String
    @JvmField val `f$19`: Boolean
    @JvmField val `f$20`: String
    @JvmField val `f$21`: MutableState<*>
    @JvmField val `f$22`: MutableState<*>
    @JvmField val `f$23`: Function2<*, *, *>
    @JvmField val `f$24`: State<*>
    @JvmField val `f$25`: Context
    @JvmField val `f$26`: Boolean
    @JvmField val `f$27`: State<*>

    /**
     * The constructor accepts narrower types than it stores: a SaveableStateHolderImpl for the
     * SaveableStateHolder field and MutableState values for several State fields. Callers can
     * therefore pass mutable objects that invoke hands on as the wider field types.
     */
    constructor(
        `f$0`: PermissionsIntroState,
        `f$1`: Boolean,
        `f$2`: ChatEngine,
        `f$3`: ComponentActivity,
        `f$4`: Function0<*>,
        `f$5`: SaveableStateHolderImpl,
        `f$6`: MutableState<*>,
        `f$7`: MutableState<*>,
        `f$8`: MutableState<*>,
        `f$9`: Boolean,
        `f$10`: MutableState<*>,
        `f$11`: MutableState<*>,
        `f$12`: MutableState<*>,
        `f$13`: EngineState,
        `f$14`: MutableState<*>,
        `f$15`: Context,
        `f$16`: Map<*, *>,
        `f$17`: String,
        `f$18`: String,
        `f$19`: Boolean,
        `f$20`: String,
        `f$21`: MutableState<*>,
        `f$22`: MutableState<*>,
        `f$23`: Function2<*, *, *>,
        `f$24`: MutableState<*>,
        `f$25`: Context,
        `f$26`: Boolean,
        `f$27`: MutableState<*>
    ) {
        this.`f$0` = `f$0`
        this.`f$1` = `f$1`
        this.`f$2` = `f$2`
        this.`f$3` = `f$3`
        this.`f$4` = `f$4`
        this.`f$5` = `f$5`
        this.`f$6` = `f$6`
        this.`f$7` = `f$7`
        this.`f$8` = `f$8`
        this.`f$9` = `f$9`
        this.`f$10` = `f$10`
        this.`f$11` = `f$11`
        this.`f$12` = `f$12`
        this.`f$13` = `f$13`
        this.`f$14` = `f$14`
        this.`f$15` = `f$15`
        this.`f$16` = `f$16`
        this.`f$17` = `f$17`
        this.`f$18` = `f$18`
        this.`f$19` = `f$19`
        this.`f$20` = `f$20`
        this.`f$21` = `f$21`
        this.`f$22` = `f$22`
        this.`f$23` = `f$23`
        this.`f$24` = `f$24`
        this.`f$25` = `f$25`
        this.`f$26` = `f$26`
        this.`f$27` = `f$27`
    }

    /**
     * The first argument must be a Composer and the second an Int, or the casts throw
     * ClassCastException; a null second argument also fails, because the cast is to non-null Int.
     */
    override fun invoke(o: Any?, o2: Any?): Any? {
        return TruchiRootKt.`$r8$lambda$qODYSanUmfC1z9wmmK6BF53xj58`(this.`f$0`, this.`f$1`, this.`f$2`, this.`f$3`, this.`f$4`, this.`f$5`, this.`f$6`, this.`f$7`, this.`f$8`, this.`f$9`, this.`f$10`, this.`f$11`, this.`f$12`, this.`f$13`, this.`f$14`, this.`f$15`, this.`f$16`, this.`f$17`, this.`f$18`, this.`f$19`, this.`f$20`, this.`f$21`, this.`f$22`, this.`f$23`, this.`f$24`, this.`f$25`, this.`f$26`, this.`f$27`, o as Composer, o2 as Int)
    }
}

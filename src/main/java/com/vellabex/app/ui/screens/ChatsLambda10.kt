/*
 * Adapts one captured MutableState to the zero-argument Function0 interface, so a single class can
 * serve as many different callbacks across the screens package. The byte `$r8$classId` is fixed at
 * construction and picks which static function receives the state. The candidates live in ChatsKt,
 * ChatInfoKt, GalleryVideoKt, LocationScreenKt, PhotoComposerKt, SafetyNumberPageKt, SettingsKt,
 * ThreadKt and VideoComposerKt. The chosen function's result is returned as Any?, and nothing is
 * kept between calls, so each invoke runs the target again.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.MutableState

/** Shared lambda holder: `$r8$classId` selects which lambda body runs. */
class ChatsLambda10(val `_groupsSelectMode_delegate`: MutableState<*>, val `$r8$classId`: Byte) : Function0<Any?> {
  /**
   * The byte is widened with toInt(), which keeps its sign, so ids can range from -128 to 127. Ids
   * 0 through 28 reach the explicit branches, and every other value, negatives included, falls to
   * the VideoComposerKt else branch. For example, id 3 calls the third ChatInfoKt function listed,
   * while id 29 and id -1 both end in VideoComposerKt.
   */
  override fun invoke(): Any? = when (`$r8$classId`.toInt()) {
    // Every branch receives the same state object, passed on unchanged and without a cast,
    // whichever screen's function is chosen.
    0 -> ChatsKt.`$r8$lambda$KioawT6seggMXgTvAWlqWHlNg0Q`(`_groupsSelectMode_delegate`)
    1 -> ChatInfoKt.`$r8$lambda$UMN43qtRbJqgxHpRGssiPky3VmU`(`_groupsSelectMode_delegate`)
    2 -> ChatInfoKt.`$r8$lambda$Aa_Ougmx3P9Dv19cuwDwlHbFUsc`(`_groupsSelectMode_delegate`)
    3 -> ChatInfoKt.`$r8$lambda$RFYtW7l_hjf8Pf0_8ha5QW9JczM`(`_groupsSelectMode_delegate`)
    4 -> ChatInfoKt.`$r8$lambda$Y4OQP1WFnPILH6QlZBcj7OVIAfY`(`_groupsSelectMode_delegate`)
    5 -> ChatInfoKt.`$r8$lambda$fbdyMlaWVd4A9pnQByyt6I2Wwsk`(`_groupsSelectMode_delegate`)
    6 -> ChatsKt.`$r8$lambda$_tJGHvt3AW7o_KQdwFsXzelJPHk`(`_groupsSelectMode_delegate`)
    7 -> ChatsKt.`$r8$lambda$3nM66TeqcMIX95TD_IWRsJxOBoA`(`_groupsSelectMode_delegate`)
    8 -> ChatsKt.`$r8$lambda$4yL9xCIyxqlQ_ZpPLGMXI1AFVe0`(`_groupsSelectMode_delegate`)
    9 -> GalleryVideoKt.`$r8$lambda$K_awkrbZLiyow2Zoo91FcRJezu8`(`_groupsSelectMode_delegate`)
    10 -> GalleryVideoKt.`$r8$lambda$q3oXctpGXIIVXuMExWyp1MLDX_A`(`_groupsSelectMode_delegate`)
    11 -> LocationScreenKt.`$r8$lambda$GbeQakWYvJmRYCNidYg0S0npLDk`(`_groupsSelectMode_delegate`)
    12 -> LocationScreenKt.`$r8$lambda$NQbxUDG_9fKIhfG_7gMmAXglbvk`(`_groupsSelectMode_delegate`)
    13 -> PhotoComposerKt.`$r8$lambda$lUPnW5nJu8IrU09JCICpe6S1gbs`(`_groupsSelectMode_delegate`)
    14 -> SafetyNumberPageKt.`$r8$lambda$VySu9KcGH_2SLxE7gv0W8Flp4Z0`(`_groupsSelectMode_delegate`)
    15 -> SafetyNumberPageKt.`$r8$lambda$hJVJtnIS0c7tdXRjTpcf483l1Ck`(`_groupsSelectMode_delegate`)
    16 -> SafetyNumberPageKt.`$r8$lambda$lVT2uz8Khh1knOPYmQYxlLS7bho`(`_groupsSelectMode_delegate`)
    17 -> SafetyNumberPageKt.`$r8$lambda$HEPFIvUEmmxztp9TopA9dXLO0vc`(`_groupsSelectMode_delegate`)
    18 -> SettingsKt.`$r8$lambda$OImgDWf34JIqjw4nnphSHmxALvQ`(`_groupsSelectMode_delegate`)
    19 -> SettingsKt.`$r8$lambda$LB_YWcrEkIsHNQWBUf0ppAVMvQ8`(`_groupsSelectMode_delegate`)
    20 -> SettingsKt.`$r8$lambda$xQy0Foch6Uq1t35ZBCZ13bmvHbk`(`_groupsSelectMode_delegate`)
    21 -> SettingsKt.`$r8$lambda$OWqBQufTT3ceudTMcfooBryBKEM`(`_groupsSelectMode_delegate`)
    22 -> SettingsKt.`$r8$lambda$f3T3ftWOxUSS1_QRFA_8jbdN0sE`(`_groupsSelectMode_delegate`)
    23 -> ThreadKt.`$r8$lambda$Rw5UW_FUdB_2BZ6vOEL5hWZiazc`(`_groupsSelectMode_delegate`)
    24 -> ThreadKt.`$r8$lambda$sXqlNyvTDmoYKK_BdpSqwErdEd4`(`_groupsSelectMode_delegate`)
    25 -> ThreadKt.`$r8$lambda$YFjXuxqSckPRz05ohNOFl2l7IB8`(`_groupsSelectMode_delegate`)
    26 -> ThreadKt.`$r8$lambda$847ZOb9UtMgdalYLiMPmFmUwASI`(`_groupsSelectMode_delegate`)
    27 -> ThreadKt.`$r8$lambda$BH9SIXaqc1kmhaso5nOw_NllgF4`(`_groupsSelectMode_delegate`)
    28 -> ThreadKt.`$r8$lambda$ALJsZ01RH0at5YCy3Z1qNwHPJGs`(`_groupsSelectMode_delegate`)
    else -> VideoComposerKt.`$r8$lambda$J_yq_H4scFM_8_DSnH9QbbnkF5g`(`_groupsSelectMode_delegate`)
  }
}

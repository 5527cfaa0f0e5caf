/*
 * Renders one row of a lazy list of forward targets. It looks up the target by index, remembers a
 * click callback bound to that target, and emits a full-width clickable row layout node. The row
 * holds an avatar followed by the title text. When the composer reports that neither scope nor
 * index needs a re-run, shouldExecute can return false and the previous row is kept.
 */
package com.vellabex.app.ui.screens;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.FillElement;
import androidx.compose.foundation.layout.OffsetKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowMeasurePolicy;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap;
import androidx.compose.ui.AbsoluteAlignment;
import androidx.compose.ui.Alignment$Companion;
import androidx.compose.ui.BiasAlignment$Vertical;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.node.ComposeUiNode$Companion;
import androidx.compose.ui.node.LayoutNode;

import com.vellabex.app.ui.ComponentsKt;
import com.vellabex.app.ui.theme.Truchi;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import okhttp3.Cookie$Companion;

/**
 * Item content of the forward picker: a clickable row with the target's avatar and title.
 */
public final class ThreadKtForwardPickerLambda1020InlinedItemsDefault4 implements Function4 {
    /**
     * Indexed directly by the lazy item index, so it has to match the list the lazy layout counts;
     * an index past its end throws.
     */
    final List items;
    /**
     * Receives a target's conversation id when that target's row is clicked.
     */
    final Function1 onPick;

    public ThreadKtForwardPickerLambda1020InlinedItemsDefault4(List items, Function1 onPick) {
        this.items = items;
        this.onPick = onPick;
    }

    /**
     * Unboxes the index and the change mask; the composer has to be a GapComposer, because the
     * typed overload casts it.
     */
    @Override
    public Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        invoke((LazyItemScope) obj, ((Number) obj2).intValue(), (Composer) obj3, ((Number) obj4).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope scope, int index, Composer composer, int changed) {
        GapComposer gapComposer = (GapComposer) composer;
        int dirty;
        // If the caller left the scope bits under mask 6 unset, the composer is asked, giving 4
        // for changed and 2 for unchanged; the index is handled the same way with 32 and 16 under
        // mask 48.
        if ((changed & 6) == 0) {
            dirty = changed | (gapComposer.changed(scope) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= gapComposer.changed(index) ? 32 : 16;
        }
        // Masking with 147 keeps bits 1, 2, 16 and 128. For example, scope unchanged (2) plus
        // index unchanged (16) plus 128 from changed gives 146, so the first argument is false and
        // skipToGroupEnd may keep the previous row.
        if (!gapComposer.shouldExecute((dirty & 147) != 146, dirty & 1)) {
            gapComposer.skipToGroupEnd();
            return;
        }
        ForwardTarget target = (ForwardTarget) this.items.get(index);
        gapComposer.startReplaceGroup(196346439);
        FillElement fillWidth = SizeKt.FillWholeMaxWidth;
        // The click lambda is rebuilt only when onPick or the target instance changed, or when
        // nothing was remembered yet; otherwise the same object is reused, so clickable gets the
        // same callback across recompositions.
        boolean invalid = gapComposer.changed(this.onPick) | gapComposer.changedInstance(target);
        Object onClick = gapComposer.rememberedValue();
        if (invalid || onClick == Composer$Companion.Empty) {
            onClick = new ThreadKtForwardPicker2131211(this.onPick, target);
            gapComposer.updateRememberedValue(onClick);
        }
        // Padding is chained after clickable, so the 20 horizontal and 10 vertical units of
        // padding fall inside the clickable area.
        Modifier rowModifier = OffsetKt.padding_VpY3zN4(ImageKt.clickable_oSLSa3U$default(fillWidth, false, null, null,
                (Function0) onClick, 15), 20.0F, 10.0F);
        BiasAlignment$Vertical verticalAlignment = Alignment$Companion.CenterVertically;
        // Children of the row are centered vertically.
        RowMeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, verticalAlignment, gapComposer, 48);
        int keyHash = Long.hashCode(gapComposer.compositeKeyHashCode);
        PersistentCompositionLocalHashMap localMap = gapComposer.currentCompositionLocalScope();
        Modifier materialized = AbsoluteAlignment.materializeModifier(gapComposer, rowModifier);
        // A new LayoutNode is created only while inserting; on recomposition the existing node is
        // reused and the setters below update it.
        gapComposer.startReusableNode();
        if (gapComposer.inserting) {
            gapComposer.createNode(LayoutNode.Constructor);
        } else {
            gapComposer.useNode();
        }
        // Configures the node just started with the row measure policy, the current composition
        // locals, the key hash and the materialized modifier.
        Updater.set_impl(gapComposer, measurePolicy, ComposeUiNode$Companion.SetMeasurePolicy);
        Updater.set_impl(gapComposer, localMap, ComposeUiNode$Companion.SetResolvedCompositionLocals);
        Updater.set_impl(gapComposer, keyHash, ComposeUiNode$Companion.SetCompositeKeyHash);
        Updater.reconcile_impl(gapComposer);
        Updater.set_impl(gapComposer, materialized, ComposeUiNode$Companion.SetModifier);
        // The avatar, at size 36 and built from the title and avatar, comes first in the row.
        ComponentsKt.Avatar_uFdPcIQ(target.getTitle(), 36.0F, target.getAvatar(), gapComposer, 48, 0);
        String title = target.getTitle();
        long labelColor = Truchi.INSTANCE.getColors(gapComposer, 6).getLabel_0d7_KjU();
        long fontSize = Cookie$Companion.getSp(17);
        // The title follows the avatar with 12 units of start padding, in the theme's label colour
        // at 17 sp.
        TextKt.Text_Nvy7gAk(title,
                OffsetKt.padding_qDBjuR0$default(Modifier$Companion.$$INSTANCE, 12.0F, 0.0F, 0.0F, 0.0F, 14),
                labelColor, null, fontSize, null, null, null, 0L, null, 0L, 2, false, 1, 0, null, gapComposer, 24624,
                24960, 241640);
        // Closes the row node, then the replace group.
        gapComposer.end(true);
        gapComposer.end(false);
    }
}

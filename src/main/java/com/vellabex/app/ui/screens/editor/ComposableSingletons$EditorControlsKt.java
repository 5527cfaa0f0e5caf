/*
 * Keeps one ComposableLambdaImpl, created in the static initializer and returned by the getter, so
 * every caller shares the same instance. editorControlsBody emits nothing of its own; it only
 * decides whether its group is skipped.
 */
package com.vellabex.app.ui.screens.editor;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.BadgeKt$$ExternalSyntheticLambda2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/** Lambdas compose reutilizables de los controles del editor. */
public final class ComposableSingletons$EditorControlsKt {
  public static final ComposableSingletons$EditorControlsKt INSTANCE = new ComposableSingletons$EditorControlsKt();

  private static Function3 lambda = new ComposableLambdaImpl(1185641190, false, new BadgeKt$$ExternalSyntheticLambda2((byte) 8));

  public final Function3 getLambda$1185641190$app() {
    return lambda;
  }

  private static final Unit editorControlsBody(RowScope scope, Composer composer, int changed) {
    scope.getClass();
    // Worked example: changed 16 gives 16 & 17 = 16, so the flag is false, while changed 0 gives 0
    // and the flag is true. When shouldExecute returns false, the composer skips to the group end.
    if (!((GapComposer) composer).shouldExecute((changed & 17) != 16, changed & 1)) {
      ((GapComposer) composer).skipToGroupEnd();
    }
    return Unit.INSTANCE;
  }

  public static Unit $r8$lambda$5BS4hwq0k8bIQaWXXxReNyPoLLY(RowScope scope, Composer composer, int changed) {
    return editorControlsBody(scope, composer, changed);
  }
}

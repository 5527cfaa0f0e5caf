/*
 * Builds and remembers a CallPermissions object tied to the current Android Context and connects
 * it to an activity-result launcher. It also provides the result handler, which finishes that
 * object once a result map arrives. rememberCallPermissions reads two remembered slots in a fixed
 * order on each run, then hands the launcher to the object.
 */
package com.vellabex.app.ui;

import android.content.Context;

import androidx.activity.result.contract.ActivityResultContracts$PickVisualMedia;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import java.util.Map;

import kotlin.Unit;
import kotlin.collections.AbstractMap$$ExternalSyntheticLambda0;
import kotlin.jvm.functions.Function1;
import kotlin.uuid.UuidKt;

public final class CallPermissionsKt {
    /**
     * Public hook that only forwards to finishAfterResult; the map's entries are never read.
     */
    public static Unit onCallPermissionsResult(CallPermissions callPermissions, Map result) {
        return finishAfterResult(callPermissions, result);
    }

    public static final CallPermissions rememberCallPermissions(Composer composer, int i) {
        StaticProvidableCompositionLocal staticProvidableCompositionLocal = AndroidCompositionLocals_androidKt.LocalContext;
        GapComposer gapComposer = (GapComposer) composer;
        Context context = (Context) gapComposer.consume(staticProvidableCompositionLocal);
        boolean zChanged = gapComposer.changed(context);
        Object objRememberedValue = gapComposer.rememberedValue();
        NeverEqualPolicy neverEqualPolicy = Composer$Companion.Empty;
        // A new CallPermissions is created when the context differs from the last run, or when the
        // slot still holds the Empty sentinel on first composition; otherwise the earlier instance
        // is reused.
        if (zChanged || objRememberedValue == neverEqualPolicy) {
            objRememberedValue = new CallPermissions(context);
            gapComposer.updateRememberedValue(objRememberedValue);
        }
        CallPermissions callPermissions = (CallPermissions) objRememberedValue;
        ActivityResultContracts$PickVisualMedia activityResultContracts$PickVisualMedia = new ActivityResultContracts$PickVisualMedia((byte) 3);
        // The second slot caches the result callback. It is rebuilt only when a different
        // CallPermissions instance was remembered above, so the callback stays the same object
        // across recompositions.
        boolean zChangedInstance = gapComposer.changedInstance(callPermissions);
        Object objRememberedValue2 = gapComposer.rememberedValue();
        if (zChangedInstance || objRememberedValue2 == neverEqualPolicy) {
            objRememberedValue2 = new AbstractMap$$ExternalSyntheticLambda0(callPermissions, (byte) 11);
            gapComposer.updateRememberedValue(objRememberedValue2);
        }
        // This runs on every composition, so the object always holds the launcher from the latest
        // run.
        callPermissions.setLauncher$app(UuidKt.rememberLauncherForActivityResult(activityResultContracts$PickVisualMedia, (Function1) objRememberedValue2, gapComposer, 0));
        return callPermissions;
    }

    private static final Unit finishAfterResult(CallPermissions callPermissions, Map result) {
        // A null map throws NullPointerException here, before finish$app is reached.
        result.getClass();
        callPermissions.finish$app();
        return Unit.INSTANCE;
    }
}

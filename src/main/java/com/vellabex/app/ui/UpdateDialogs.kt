/*
 * Turns the current in-app update step into an alert dialog and holds no state of its own.
 * UpdateDialogs picks a title, a body and the actions for each step, and the callbacks come from
 * the caller. UpdateDialog arranges up to three actions, and DialogButton gives them one shared
 * style. problemText turns a failure reason into its message, which the Failed step uses as its
 * body.
 */
package com.vellabex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vellabex.app.ui.theme.Truchi
import com.vellabex.app.update.UpdateStep
import com.vellabex.core.api.GosUpdate
import com.vellabex.core.i18n.L

/**
 * Shows the alert for the current step of an in-app update.
 * Idle and Confirm draw nothing here.
 */
@Composable
fun UpdateDialogs(
    step: UpdateStep,
    onOpenSettings: () -> Unit,
    onCancel: () -> Unit,
    onClose: () -> Unit,
    onOpenPage: () -> Unit,
) {
    // Downloading, Verifying and Installing pass an empty onDismiss, so tapping outside the alert
    // or pressing back leaves it open. Only a Cancel button can end those steps, and Verifying has
    // no buttons at all.
    when (step) {
        // These steps leave the alert hidden.
        UpdateStep.Idle, is UpdateStep.Confirm -> {}
        is UpdateStep.AskPermission -> UpdateDialog(
            title = L("update.permissionTitle"),
            text = {},
            onDismiss = onClose,
            confirm = L("common.openSettings") to onOpenSettings,
            dismissLabel = L("notice.notNow") to onClose,
        )

        is UpdateStep.Downloading -> UpdateDialog(
            title = L("update.downloadingTitle"),
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // The version, code and percent placeholders are filled from the step, so the
                    // text changes as the percent changes.
                    Text(
                        L("update.downloadingBody", "version" to step.release.name, "code" to step.release.code, "percent" to step.percent),
                        fontSize = 15.sp,
                    )
                    // The percent is divided by 100 to give the fraction from 0 to 1 that the
                    // indicator takes. For example, 45 becomes 0.45, which fills 45 percent of the
                    // bar.
                    LinearProgressIndicator(
                        progress = { step.percent / 100f },
                        modifier = Modifier.fillMaxWidth(),
                        color = Truchi.colors.accent,
                        trackColor = Truchi.colors.separator,
                    )
                }
            },
            onDismiss = {},
            dismissLabel = L("common.cancel") to onCancel,
        )

        is UpdateStep.Verifying -> UpdateDialog(
            title = L("update.downloadingTitle"),
            text = {},
            onDismiss = {},
        )

        is UpdateStep.Installing -> UpdateDialog(
            title = L("update.installingTitle"),
            text = {},
            onDismiss = {},
            dismissLabel = L("common.cancel") to onCancel,
        )

        is UpdateStep.Failed -> UpdateDialog(
            title = L("update.failTitle"),
            text = { Text(problemText(step.problem), fontSize = 15.sp) },
            onDismiss = onClose,
            confirm = if (step.problem == GosUpdate.Problem.PERMISSION) L("common.openSettings") to onOpenSettings
            else L("update.openPage") to onOpenPage,
            dismissLabel = L("common.close") to onClose,
            extra = if (step.problem == GosUpdate.Problem.PERMISSION) L("update.openPage") to onOpenPage else null,
        )
    }
}

/**
 * An alert with a title, a body and up to three actions. With an extra action,
 * all actions are stacked in one end-aligned column; otherwise the dismiss
 * action gets its own slot.
 */
@Composable
private fun UpdateDialog(
    title: String,
    text: @Composable () -> Unit,
    onDismiss: () -> Unit,
    confirm: Pair<String, () -> Unit>? = null,
    dismissLabel: Pair<String, () -> Unit>? = null,
    extra: Pair<String, () -> Unit>? = null,
) = AlertDialog(
    onDismissRequest = onDismiss,
    confirmButton = {
        if (extra != null) {
            // When an extra action exists, all actions share the confirm slot in this order:
            // confirm in bold, then extra, then dismiss. A PERMISSION failure therefore shows Open
            // settings, Open page and Close, stacked from top to bottom.
            Column(horizontalAlignment = Alignment.End) {
                confirm?.let { DialogButton(it.first, it.second, emphasis = true) }
                DialogButton(extra.first, extra.second)
                dismissLabel?.let { DialogButton(it.first, it.second) }
            }
        } else {
            // Without an extra action, only the confirm action goes here, and the dismiss action
            // moves to the dismissButton slot below. If confirm is null, this slot stays empty, as
            // in the Downloading, Verifying and Installing steps.
            confirm?.let { DialogButton(it.first, it.second, emphasis = true) }
        }
    },
    dismissButton = if (dismissLabel != null && extra == null) {
        { DialogButton(dismissLabel.first, dismissLabel.second) }
    } else null,
    title = { Text(title, fontSize = 19.sp, fontWeight = FontWeight.SemiBold) },
    text = text,
    shape = RoundedCornerShape(18.dp),
    containerColor = Truchi.colors.card,
    titleContentColor = Truchi.colors.label,
    textContentColor = Truchi.colors.secondaryLabel,
)

/**
 * Every action uses the accent colour at 17 sp. The emphasis flag only switches the weight to
 * SemiBold, and it is used just for the confirm action.
 */
@Composable
private fun DialogButton(label: String, onClick: () -> Unit, emphasis: Boolean = false) =
    TextButton(onClick = onClick) {
        Text(
            label,
            color = Truchi.colors.accent,
            fontSize = 17.sp,
            fontWeight = if (emphasis) FontWeight.SemiBold else FontWeight.Normal,
        )
    }

/** Message per reason for failure. */
internal fun problemText(problem: GosUpdate.Problem): String = when (problem) {
    // The when is an expression over an enum with no else branch. Each Problem value needs its own
    // key here, so a new value will not compile until it gets one.
    GosUpdate.Problem.BAD_RELEASE -> L("update.fail.badRelease")
    GosUpdate.Problem.NOT_NEWER -> L("update.fail.notNewer")
    GosUpdate.Problem.SIGNER -> L("update.fail.signer")
    GosUpdate.Problem.NETWORK -> L("update.fail.network")
    GosUpdate.Problem.SPACE -> L("update.fail.space")
    GosUpdate.Problem.SHA256 -> L("update.fail.sha256")
    GosUpdate.Problem.UNREADABLE -> L("update.fail.unreadable")
    GosUpdate.Problem.PACKAGE -> L("update.fail.package")
    GosUpdate.Problem.VERSION -> L("update.fail.version")
    GosUpdate.Problem.PERMISSION -> L("update.fail.permission")
    GosUpdate.Problem.INSTALL -> L("update.fail.install")
}

/*
 * Checks that the app's resource setup works end to end under Robolectric with a plain
 * Application. It starts a bare ComponentActivity, composes a text from the app-name string
 * resource, and checks two things: the value Compose resolved, and that a lookup by name in the
 * app's package returns the same id as the generated R field.
 */
package com.vellabex.app

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.text.BasicText
import androidx.compose.ui.res.stringResource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The manifest, aapt's resources and the pinned ids of R.java reach a Compose activity.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AndroidSetupTest {
    @Test
    fun composeReadsAppNameThroughPinnedId() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var shown = ""
        // The composition stores the resolved string in shown, so the assertions can check what
        // Compose actually read.
        activity.setContent { shown = stringResource(R.string.app_name); BasicText(shown) }
        // Runs the main looper's pending work, including the first composition, before shown is
        // checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertEquals("VellaBex", shown)
        // A lookup by name that gives the same number as the R constant shows the generated id
        // matches the packaged resource table.
        assertEquals(R.string.app_name, activity.resources.getIdentifier("app_name", "string", "com.vellabex.app"))
    }
}

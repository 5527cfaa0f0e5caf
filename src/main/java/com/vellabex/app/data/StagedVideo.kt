package com.vellabex.app.data

import android.net.Uri
import java.io.File

/**
 * Holds a video's uri and its probe for one conversation.
 */
class StagedVideo(
    val conversationId: String,
    val uri: Uri,
    val probe: Videos.Probe,
    /** The file this video was recorded to in the app, or `null` when it was not recorded here. */
    val recorded: File? = null,
)

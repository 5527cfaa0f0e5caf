package com.vellabex.core.api

import kotlinx.serialization.Serializable

/**
 * The server's advertised video size limits + whether connected peers need a
 * client update.
 */
@Serializable
data class VideoLimitsResponse(
    val videoMaxBytes: Long,
    val chatVideoMaxBytes: Long,
    val peersNeedUpdate: Boolean = false,
    /**
     * The separate file-upload caps (all optional - a server may omit them).
     */
    val fileMaxBytes: Long? = null,
    val largeFileMaxBytes: Long? = null,
    val chatFileMaxBytes: Long? = null,
    val filePeersNeedUpdate: Boolean = false,
)

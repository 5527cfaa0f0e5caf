/*
 * Downloads a release description from the given URL on the IO dispatcher and parses it, returning
 * null if the request, the three-second call timeout or the parsing fails.
 */
package com.vellabex.app.data

import com.vellabex.core.api.GosRelease
import com.vellabex.core.api.GosUpdate
import com.vellabex.core.net.TruchiHttp
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request

internal suspend fun ChatEngine.fetchUpdate(url: String) = withContext(Dispatchers.IO) {
    runCatching {
        val client = TruchiHttp.client().newBuilder()
            .callTimeout(3, TimeUnit.SECONDS)
            .build()
        client.newCall(Request.Builder().url(url).build()).execute().use { resp ->
            GosUpdate.parseRelease(resp.body.string())
        }
    }.getOrNull()
}

/** The release a hello reports goes to the notice; without one, the relay is asked once a day. */
internal fun ChatEngine.checkUpdate(reported: GosRelease?) {
    if (reported != null) updateNotice.note(reported)
    else if (updateNotice.dueForCheck()) scope.launch {
        updateNotice.note(fetchUpdate(api.baseUrl.newBuilder().addPathSegments("v1/app/gos-release").build().toString()))
    }
}

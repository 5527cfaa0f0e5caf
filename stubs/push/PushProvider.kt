// Stand-in for the push provider (the real app gets its token from the platform's push service):
// it hands this install a token, made once and kept in the app's preferences, and delivers the
// data messages sent to that token (by the relay stand-in, for a device whose socket is closed)
// to the receiver the app registered, on a thread of their own as the platform's service does.
package stubs.push

import android.content.Context
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

object PushProvider {
    private val receivers = ConcurrentHashMap<String, (Map<String, String>) -> Unit>()

    /** Calls [onToken] with this install's token. */
    fun token(context: Context, onToken: (String) -> Unit) {
        onToken(token(context))
    }

    private fun token(context: Context): String {
        val prefs = context.getSharedPreferences("push", Context.MODE_PRIVATE)
        return prefs.getString("token", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("token", it).apply() }
    }

    /** Data messages sent to this install's token go to [receiver]. */
    fun onMessage(context: Context, receiver: (Map<String, String>) -> Unit) {
        receivers[token(context)] = receiver
    }

    /** Sends [data] to the install holding [token]; a token nobody holds drops it. */
    fun deliver(token: String, data: Map<String, String>) {
        val receiver = receivers[token] ?: return
        thread(name = "push") { receiver(data) }
    }
}

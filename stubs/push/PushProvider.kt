// Stand-in for the push provider (the real app gets its token from the platform's push service):
// it hands this install a token, made once and kept in the app's preferences, and delivers to
// the install that listens under a token the pushes the relay stand-in sends to it (in process),
// on a thread of their own as the platform's service does.
package stubs.push

import android.content.Context
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

object PushProvider {
    private val listeners = ConcurrentHashMap<String, (Map<String, String>) -> Unit>()

    /** Calls [onToken] with this install's token. */
    fun token(context: Context, onToken: (String) -> Unit) {
        val prefs = context.getSharedPreferences("push", Context.MODE_PRIVATE)
        val token = prefs.getString("token", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("token", it).apply() }
        onToken(token)
    }

    /** Hands this install's pushes to [onMessage] from now on. */
    fun listen(context: Context, onMessage: (Map<String, String>) -> Unit) {
        token(context) { listeners[it] = onMessage }
    }

    /** Delivers a push's [data] to the install listening under [token]; false when none is. */
    fun deliver(token: String, data: Map<String, String>): Boolean =
        listeners[token]?.let { thread(name = "push") { it(data) }; true } ?: false
}

// Stand-in for the push provider (the real app gets its token from the platform's push service):
// it hands this install a token, made once and kept in the app's preferences. It never delivers
// messages.
package stubs.push

import android.content.Context
import java.util.UUID

object PushProvider {
    /** Calls [onToken] with this install's token. */
    fun token(context: Context, onToken: (String) -> Unit) {
        val prefs = context.getSharedPreferences("push", Context.MODE_PRIVATE)
        val token = prefs.getString("token", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("token", it).apply() }
        onToken(token)
    }
}

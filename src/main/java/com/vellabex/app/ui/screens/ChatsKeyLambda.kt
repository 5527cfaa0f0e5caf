package com.vellabex.app.ui.screens

/** Clave de cada ítem de la lista de chats. */
class ChatsKeyLambda(
    val key: Function2<Int, String, Any>,
    private val conversations: List<String>,
) : (Int) -> Any {
    /**
     * conversations supplies the second key argument, and index must be in range.
     */
    override fun invoke(index: Int): Any = key.invoke(index, conversations[index])
}

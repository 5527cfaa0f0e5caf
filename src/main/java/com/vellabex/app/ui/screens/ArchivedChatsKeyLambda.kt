package com.vellabex.app.ui.screens

/** Clave de cada ítem de la lista de chats archivados. */
class ArchivedChatsKeyLambda(
    val key: Function2<Int, Any?, Any>,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * index must be within items. The key function receives both the index and the item.
     */
    override fun invoke(index: Int): Any = key.invoke(index, items[index])
}

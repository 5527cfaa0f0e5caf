package com.vellabex.app.ui.screens

// Default per-item value for the symbol grid: always null.
object SymbolPickerItemNoKey : (Any?) -> Nothing? {
    /**
     * A null value leaves the grid on its default, positional behaviour.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}

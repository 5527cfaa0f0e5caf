/*
 * Holds three integers and joins them into a "z/x/y" key.
 */
package com.vellabex.app.ui.screens

private data class Tile(val z: Int, val x: Int, val y: Int) {
    val key get() = "$z/$x/$y"
}

package com.elriro.app.ui.sleep

// Maps a list index to the key of the item at that index.
class SleepItemsKeyLambda(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * Index must be in 0 until items.size; anything else throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}

package com.elriro.app.ui.sleep

import kotlin.jvm.internal.Lambda

// Maps a list index to the key of the item at that index.
class SleepItemsKeyLambda(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : Lambda<Any>(1), (Int) -> Any {
    /**
     * Index must be in 0 until items.size; anything else throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}

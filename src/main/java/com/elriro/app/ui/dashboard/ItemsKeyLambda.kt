package com.elriro.app.ui.dashboard

/**
 * Bildet einen Listen-Index auf den Key des Elements an dieser Stelle ab.
 */
class ItemsKeyLambda(
    val key: (item: Any?) -> Any,
    val items: List<Any?>,
) : (Int) -> Any {

    override operator fun invoke(index: Int): Any {
        // The index must lie within items, or the lookup throws IndexOutOfBoundsException.
        return key(items[index])
    }
}

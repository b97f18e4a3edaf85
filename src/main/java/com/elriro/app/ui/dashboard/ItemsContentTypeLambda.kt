package com.elriro.app.ui.dashboard

/**
 * Bildet einen Listen-Index auf den Content-Type des Elements an dieser Stelle ab.
 */
class ItemsContentTypeLambda(
    val contentType: (item: Any?) -> Any?,
    val items: List<Any?>,
) : (Int) -> Any? {

    override operator fun invoke(index: Int): Any? {
        // The same index rule applies as for keys; a null content type is returned unchanged.
        return contentType(items[index])
    }
}

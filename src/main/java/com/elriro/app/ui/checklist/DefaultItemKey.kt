package com.elriro.app.ui.checklist

internal object DefaultItemKey : (Any?) -> Any? {
    /**
     * Ignores the index and always returns null for every item.
     */
    override fun invoke(index: Any?): Any? = null
}

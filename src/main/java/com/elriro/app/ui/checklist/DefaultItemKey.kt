package com.elriro.app.ui.checklist

private object DefaultItemKey : (Any?) -> Any? {
    /**
     * Ignores the index and always returns null for every item.
     */
    override fun invoke(index: Any?): Any? = null
}

/*
 * One reusable function object for lazy-list content types that ignores its argument.
 */
package com.elriro.app.ui.checklist

internal object DefaultItemContentType : (Any?) -> Any? {
    /**
     * Always returns null, so every item shares one content type.
     */
    override fun invoke(item: Any?): Any? = null
}

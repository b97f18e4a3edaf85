/*
 * A single shared function object that lazy-list items calls can take as their content type; it
 * ignores its argument.
 */
package com.elriro.app.ui.dashboard

/**
 * Standard-contentType fuer `items`: liefert fuer jedes Element `null`.
 */
object ItemsNullContentType : (Any?) -> Nothing? {

    /**
     * Every item maps to null, so all items share one content type.
     */
    override operator fun invoke(item: Any?): Nothing? {
        return null
    }
}

package com.elriro.app.ui.dashboard

import kotlin.jvm.internal.Lambda

/**
 * Standard-contentType fuer `items`: liefert fuer jedes Element `null`.
 */
object ItemsNullContentType : Lambda<Nothing?>(1), (Any?) -> Nothing? {

    /**
     * Every item maps to null, so all items share one content type.
     */
    override operator fun invoke(item: Any?): Nothing? {
        return null
    }
}

package com.elriro.app.ui.sleep

import kotlin.jvm.internal.Lambda

// Default per-item lambda that always yields null.
class SleepItemsNullLambda : Lambda<Void?>(1), (Any?) -> Void? {
    /**
     * Every item gets the same null result, so all items share one content type.
     */
    override fun invoke(p1: Any?): Void? = null

    companion object {
        /**
         * Holds no state, so a single shared instance is enough.
         */
        @JvmField
        val INSTANCE = SleepItemsNullLambda()
    }
}

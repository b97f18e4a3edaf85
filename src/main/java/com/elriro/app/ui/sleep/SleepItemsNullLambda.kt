package com.elriro.app.ui.sleep

// Default per-item lambda that always yields null.
class SleepItemsNullLambda : (Any?) -> Nothing? {
    /**
     * Every item gets the same null result, so all items share one content type.
     */
    override fun invoke(item: Any?): Nothing? = null

    companion object {
        /**
         * Holds no state, so a single shared instance is enough.
         */
        @JvmField
        val INSTANCE = SleepItemsNullLambda()
    }
}

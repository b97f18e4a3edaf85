/*
 * Lets a Compose DisposableEffect detach a lifecycle observer when the effect leaves composition
 * or restarts, by returning this object from the effect block.
 */
package com.elriro.app.ui.settings

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() { lifecycleOwner.lifecycle.removeObserver(observer) }
}

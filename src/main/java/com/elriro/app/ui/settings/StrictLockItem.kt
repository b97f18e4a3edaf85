package com.elriro.app.ui.settings

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.elriro.app.ui.lockout.LockoutAdmin

/**
 * The "Strict lock mode" card. Renders `StrictLockCard(isEnabled, onEnable, onDisable)` where:
 * - `isEnabled` is derived from `SettingsUiState.isStrictLockEnabled`,
 * - `onEnable` is a memoized handler that starts the Intent built by
 *   LockoutAdmin.buildEnableIntent using the wired [context],
 * - `onDisable` is a memoized handler that calls SettingsViewModel.disableStrictLock.
 */
internal class StrictLockItem(
    private val context: Context,
    private val viewModel: SettingsViewModel,
    private val uiState: State<SettingsUiState>,
) {
    context(_scope: LazyItemScope)
    @Composable
    operator fun invoke() {
        // Keyed on context, not viewModel, because enabling only launches an Intent and never
        // touches the view model.
        val onEnable: () -> Unit = remember(context) {
            {
                context.startActivity(
                    LockoutAdmin.buildEnableIntent(
                        context,
                        "When you tap 'Stay locked' during a focus or sleep session, this lets the app lock the screen. Unlocking re-shows the lockout overlay, so you stay in a hard focus loop until the session ends.",
                    ),
                )
            }
        }
        // Disabling goes through the view model rather than an Intent, so this handler is keyed on
        // viewModel.
        val onDisable: () -> Unit = remember(viewModel) { { viewModel.disableStrictLock() } }
        // Enabled state is read from uiState, unlike the switch items, which read UserSettings.
        StrictLockCard(isEnabled = uiState.value.isStrictLockEnabled, onEnable = onEnable, onDisable = onDisable)
    }
}

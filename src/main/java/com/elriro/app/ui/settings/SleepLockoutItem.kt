package com.elriro.app.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bedtime
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elriro.app.util.UserSettings

/**
 * The "Lockout during sleep" switch; the writer routes through
 * [SettingsViewModel.setLockoutForSleep].
 */
internal class SleepLockoutItem(
    private val user: UserSettings,
    private val viewModel: SettingsViewModel,
) {
    context(_scope: LazyItemScope)
    @Composable
    operator fun invoke() {
        // Keyed on viewModel alone, since the handler captures nothing else; SwitchCard keeps the
        // same lambda across recompositions.
        val onCheckedChange: (Boolean) -> Unit = remember(viewModel) { { checked: Boolean -> viewModel.setLockoutForSleep(checked) } }
        // checked is read from the UserSettings passed at construction, not from uiState, so a
        // change shows only once this item is built with new settings.
        SwitchCard(
            icon = Icons.Default.Bedtime, title = "Lockout during sleep", subtitle = "Off by default — sleep is for sleeping, not friction",
            checked = user.lockoutForSleep, onCheckedChange = onCheckedChange,
        )
    }
}

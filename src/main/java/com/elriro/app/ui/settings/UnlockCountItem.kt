package com.elriro.app.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elriro.app.util.UserSettings

/**
 * The "Show unlock count" switch; the writer routes through
 * [SettingsViewModel.setShowPickupCountOnLockout].
 */
internal class UnlockCountItem(
    private val user: UserSettings,
    private val viewModel: SettingsViewModel,
) {
    context(_scope: LazyItemScope)
    @Composable
    operator fun invoke() {
        // Keyed on viewModel, the only captured value, so SwitchCard gets the same handler
        // instance on every recomposition.
        val onCheckedChange: (Boolean) -> Unit = remember(viewModel) { { checked: Boolean -> viewModel.setShowPickupCountOnLockout(checked) } }
        // checked is taken from the UserSettings passed at construction rather than from uiState,
        // so it reflects only the settings this item was built with.
        SwitchCard(
            icon = Icons.Default.Visibility, title = "Show unlock count",
            subtitle = "Display how many times you've unlocked during the active session",
            checked = user.showPickupCountOnLockout, onCheckedChange = onCheckedChange,
        )
    }
}

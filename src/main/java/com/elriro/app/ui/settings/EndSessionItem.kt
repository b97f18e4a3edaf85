package com.elriro.app.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Stop
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elriro.app.util.UserSettings

/**
 * The "Allow ending session from lockout" switch; the writer routes through
 * [SettingsViewModel.setAllowEndSessionFromLockout].
 */
internal class EndSessionItem(
    private val user: UserSettings,
    private val viewModel: SettingsViewModel,
) {
    context(_scope: LazyItemScope)
    @Composable
    operator fun invoke() {
        // Keyed on viewModel, the only captured value, so SwitchCard keeps one handler across
        // recompositions.
        val onCheckedChange: (Boolean) -> Unit = remember(viewModel) { { checked: Boolean -> viewModel.setAllowEndSessionFromLockout(checked) } }
        // checked comes from the UserSettings passed at construction, not from uiState, so a toggle
        // shows here only after this item is rebuilt with new settings.
        SwitchCard(
            icon = Icons.Default.Stop, title = "Allow ending session from lockout",
            subtitle = "Show an 'End session early' link on the lockout screen",
            checked = user.allowEndSessionFromLockout, onCheckedChange = onCheckedChange,
        )
    }
}

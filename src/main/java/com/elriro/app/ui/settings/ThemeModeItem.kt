package com.elriro.app.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.elriro.app.ui.theme.ThemeMode

/**
 * The "Theme" setting row. Renders `ThemeCard(themeMode, onMode)` with the live [ThemeMode] from
 * [SettingsUiState] and a memoized handler bound to [SettingsViewModel.setThemeMode].
 */
internal class ThemeModeItem(
    private val viewModel: SettingsViewModel,
    private val uiState: State<SettingsUiState>,
) {
    context(_scope: LazyItemScope)
    @Composable
    operator fun invoke() {
        // Keyed on viewModel so ThemeCard gets the same handler instance across recompositions.
        val onMode: (ThemeMode) -> Unit = remember(viewModel) { { mode: ThemeMode -> viewModel.setThemeMode(mode) } }
        // Reading uiState.value here makes this item recompose whenever uiState changes.
        ThemeCard(themeMode = uiState.value.themeMode, onSelect = onMode)
    }
}

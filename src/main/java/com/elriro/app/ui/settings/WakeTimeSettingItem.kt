/*
 * Shows the stored target wake time as a time card in the lazy settings list, sending each edit to
 * setTargetWakeTime.
 */
package com.elriro.app.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.runtime.Composable
import com.elriro.app.util.UserSettings

@Composable
fun LazyItemScope.WakeTimeSettingItem(user: UserSettings, viewModel: SettingsViewModel) {
    // Mirrors the bedtime row, using the same card with its own field and setter.
    TimeSettingCard(
        icon = Icons.Default.WbSunny,
        title = "Target wake time",
        subtitle = "When you'd ideally wake up",
        timeMinutes = user.targetWakeTime,
        onChange = viewModel::setTargetWakeTime,
    )
}

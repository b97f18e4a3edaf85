/*
 * Shows the stored target bedtime as a time card in the lazy settings list, passing each change to
 * the view model.
 */
package com.elriro.app.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bedtime
import androidx.compose.runtime.Composable
import com.elriro.app.util.UserSettings

@Composable
fun LazyItemScope.BedtimeSettingItem(user: UserSettings, viewModel: SettingsViewModel) {
    // Uses the same card as the wake-time row; only the icon, text, field and setter differ.
    TimeSettingCard(
        icon = Icons.Default.Bedtime,
        title = "Target bedtime",
        subtitle = "Used to compute sleep debt and schedule the bedtime reminder",
        timeMinutes = user.targetBedtime,
        onChange = viewModel::setTargetBedtime,
    )
}

/*
 * Shows the default focus-block length as a minute stepper in the settings list, sending each new
 * value to the view model.
 */
package com.elriro.app.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Timer
import androidx.compose.runtime.Composable
import com.elriro.app.util.UserSettings

@Composable
fun LazyItemScope.WorkDurationSettingItem(user: UserSettings, viewModel: SettingsViewModel) {
    StepperCard(
        icon = Icons.Default.Timer,
        title = "Work duration",
        subtitle = "Length of one focus block",
        value = user.defaultWorkDuration,
        unit = "min",
        step = 5,
        range = 5..240,
        onChange = viewModel::setDefaultWorkDuration,
    )
}

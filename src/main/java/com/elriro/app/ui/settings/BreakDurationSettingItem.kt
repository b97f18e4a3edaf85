/*
 * Shows the default rest length as a minute stepper in the settings list, handing each new value
 * to the view model.
 */
package com.elriro.app.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Timer
import androidx.compose.runtime.Composable
import com.elriro.app.util.UserSettings

@Composable
fun LazyItemScope.BreakDurationSettingItem(user: UserSettings, viewModel: SettingsViewModel) {
    StepperCard(
        icon = Icons.Default.Timer,
        title = "Rest duration",
        subtitle = "Length of rest between work blocks (0 = no break)",
        value = user.defaultBreakDuration,
        unit = "min",
        step = 1,
        range = 0..60,
        onChange = viewModel::setDefaultBreakDuration,
    )
}

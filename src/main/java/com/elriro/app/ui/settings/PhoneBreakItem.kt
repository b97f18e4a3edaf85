package com.elriro.app.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Timer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elriro.app.util.UserSettings

/**
 * The "Phone break duration" stepper. `lockoutGraceMinutes` is the length of the quiet window after
 * "Yes, I need my phone" in 1..10 min, so the writer routes through
 * [SettingsViewModel.setLockoutGraceMinutes].
 */
internal class PhoneBreakItem(
    private val user: UserSettings,
    private val viewModel: SettingsViewModel,
) {
    context(_scope: LazyItemScope)
    @Composable
    operator fun invoke() {
        // Keyed on viewModel, the only captured value, so StepperCard receives the same handler
        // across recompositions.
        val onValueChange: (Int) -> Unit = remember(viewModel) { { minutes: Int -> viewModel.setLockoutGraceMinutes(minutes) } }
        // The stepper offers 1 to 10 minutes in steps of 1, ten values in all; zero is not among
        // them, so a break cannot be set to nothing here.
        StepperCard(
            icon = Icons.Default.Timer, title = "Phone break duration",
            subtitle = "Quiet window after tapping 'Yes, I need my phone' before the lockout snaps back",
            value = user.lockoutGraceMinutes, unit = "min", step = 1, range = 1..10,
            onChange = onValueChange,
        )
    }
}

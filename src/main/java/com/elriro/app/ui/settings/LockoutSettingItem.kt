/*
 * Shows the focus-session lockout preference as a switch card in the lazy settings list and passes
 * each toggle to the view model.
 */
package com.elriro.app.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.runtime.Composable
import com.elriro.app.util.UserSettings

@Composable
fun LazyItemScope.LockoutSettingItem(user: UserSettings, viewModel: SettingsViewModel) {
    SwitchCard(
        icon = Icons.Default.Lock,
        title = "Lockout during focus sessions",
        subtitle = "Pop a confirmation screen each time you unlock during a focus session",
        checked = user.lockoutForFocus,
        onCheckedChange = viewModel::setLockoutForFocus,
    )
}

/*
 * Sets the hint's visibility from user settings: the hint is shown while webDashboardHintSeen is
 * false and hidden once it is true.
 */
package com.elriro.app.ui.dashboard

import androidx.compose.runtime.MutableState
import com.elriro.app.util.UserSettings

internal class WebHintSettingsCollector(
    private val showWebHint: MutableState<Boolean>
) {
    suspend operator fun invoke(settings: UserSettings) {
        showWebHint.value = !settings.webDashboardHintSeen
    }
}

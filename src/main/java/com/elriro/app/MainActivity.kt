/*
 * Starts the Compose UI: the stored user settings are collected as state, so a change of theme or
 * onboarding status recomposes the theme and the navigation graph below it.
 */
package com.elriro.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.elriro.app.navigation.AppNavigation
import com.elriro.app.ui.theme.ElriroTheme
import com.elriro.app.util.UserSettingsStore

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val store = UserSettingsStore(this)
        setContent {
            // The store's current value seeds the state, so the first frame already uses the saved
            // settings rather than waiting for the flow's first emission.
            val settings by store.settings.collectAsState(store.current())
            ElriroTheme(settings.themeMode) { AppNavigation(settings) }
        }
    }
}

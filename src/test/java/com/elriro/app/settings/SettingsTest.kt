/*
 * Runs the settings view model and screen on top of MainActivity. One test checks that a stored
 * dark theme gives a dark background. The other checks that the strict-lock button reflects and
 * clears an active device admin.
 */
package com.elriro.app.settings

import android.app.Application
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.Lifecycle.State.*
import androidx.test.core.app.*
import com.elriro.app.MainActivity
import com.elriro.app.resetViewModelFactory
import com.elriro.app.ui.lockout.LockoutAdmin
import com.elriro.app.ui.settings.*
import com.elriro.app.ui.theme.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    init { resetViewModelFactory() }

    @Test fun darkTheme() {
        SettingsViewModel(app).setThemeMode(ThemeMode.DARK)
        // Reads from a second instance, so the mode must come from storage rather than the first
        // view model's memory.
        val mode = SettingsViewModel(app).uiState.value.themeMode
        // Starts bright, so the assertion fails if the theme block never composed.
        var light = 1f
        rule.activity.setContent { ElriroTheme(mode) { light = MaterialTheme.colorScheme.background.luminance() } }
        rule.runOnIdle { assertTrue(light < .5f) }
    }

    // The settings screen replaces the onboarding that MainActivity opens on.
    @Test fun storedStepperEndAndStrictLock() {
        SettingsViewModel(app).setDefaultWorkDuration(240)
        rule.activity.setContent { SettingsScreen({}, {}, {}, {}, {}, {}) }
        // With 240 stored, the first + button is disabled because the duration is at its upper
        // end.
        rule.onAllNodesWithText("+")[0].assertIsNotEnabled()
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Enable strict lock"))
        shadowOf(app.getSystemService(DevicePolicyManager::class.java)).setActiveAdmin(ComponentName(app, LockoutAdmin::class.java))
        // Taking the activity through STARTED back to RESUMED makes the screen see the newly
        // active admin, so the button reads Disable.
        rule.activityRule.scenario.run { moveToState(STARTED); moveToState(RESUMED) }
        rule.onNodeWithText("Disable strict lock").performClick()
        assertFalse(LockoutAdmin.isEnabled(app))
    }
}

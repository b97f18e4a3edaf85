/*
 * Drives a focus session through the unlock monitor. An unlock broadcast opens the lockout screen
 * only once the lockout setting is on and no phone break is running. Ending the session early then
 * saves the elapsed time with its tag.
 */
package com.elriro.app.sessions

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.elriro.app.awaitUntil
import com.elriro.app.service.UnlockMonitorService
import com.elriro.app.ui.lockout.LockoutActivity
import com.elriro.app.ui.sessions.SessionsViewModel
import com.elriro.app.util.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FocusTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Sends an unlock broadcast, runs the main looper so receivers handle it, and returns the
     * activity that was launched, or null.
     */
    private fun unlock(): Intent? {
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        ShadowLooper.idleMainLooper()
        return Shadows.shadowOf(app).nextStartedActivity
    }

    @Test
    fun lockoutWhenOnAndOutsideBreak_sessionSaved() {
        val vm = SessionsViewModel(app)
        vm.start("Math")
        Robolectric.buildService(UnlockMonitorService::class.java).create()
        assertNull(unlock())
        UserSettingsStore(app).update { it.copy(lockoutForFocus = true) }
        assertEquals(LockoutActivity::class.java.name, unlock()?.component?.className)
        Robolectric.buildActivity(LockoutActivity::class.java).setup().get().phoneBreak()
        assertNull(unlock())

        // Moves the start back by 600,000 ms, so ending now records 10 minutes.
        ActiveSession.update(app) { it.copy(focusStart = it.focusStart - 600_000) }
        vm.endEarly()
        awaitUntil { vm.uiState.value.sessions.isNotEmpty() }
        assertEquals(10 to "Math", vm.uiState.value.sessions.single().run { durationMinutes to tag })
    }
}

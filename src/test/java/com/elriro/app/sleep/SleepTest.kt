/*
 * Checks that the sleep view model counts unlock broadcasts during a session as pickups and that
 * manual logs feed the stats.
 */
package com.elriro.app.sleep

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.elriro.app.awaitUntil
import com.elriro.app.service.UnlockMonitorService
import com.elriro.app.ui.sleep.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class SleepTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val vm = SleepViewModel(app)
    // A getter, so each read sees the latest state.
    private val state get() = vm.uiState.value

    @Test
    fun sessionRecordsPickups() {
        vm.startSleepSession()
        Robolectric.buildService(UnlockMonitorService::class.java).create()
        // Two unlocks while the session runs, which the saved record must report as two pickups.
        repeat(2) { app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT)) }
        awaitUntil { state.pickupEvents.size == 2 }
        vm.endSleepSession()
        awaitUntil { state.records.isNotEmpty() && !state.isSessionActive }
        assertEquals(2, state.records.single().phonePickups)
    }

    @Test
    fun manualLogsAndStats() {
        // An empty start time is rejected with false.
        assertFalse(vm.saveManualLog("", "07:00", 3))
        vm.saveManualLog("23:00", "06:00", 3)
        vm.saveManualLog("22:00", "07:00", 5)
        // Averages: (420 + 540) / 2 = 480 minutes and (3 + 5) / 2 = 4.0 quality.
        awaitUntil { state.records.size == 2 }
        // Target 23:00–07:00: the 7 h night owes 60 min, the 9 h one repays none.
        assertEquals(SleepStats(480, 4.0, 60), state.stats)
    }
}

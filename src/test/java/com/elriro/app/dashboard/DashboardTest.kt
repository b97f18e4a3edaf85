package com.elriro.app.dashboard

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.elriro.app.awaitUntil
import com.elriro.app.data.local.AppDatabase
import com.elriro.app.data.local.entity.*
import com.elriro.app.ui.dashboard.DashboardViewModel
import com.elriro.app.util.UserSettingsStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun cardsShowStoredRecords() {
        val db = AppDatabase.getInstance(app)
        val now = System.currentTimeMillis()
        val today = LocalDate.now().toEpochDay()
        runBlocking {
            db.sleepDao().upsert(listOf(SleepRecordEntity(startTime = now, endTime = now, durationMinutes = 450)))
            db.sessionDao().upsert(listOf(FocusSessionEntity(startTime = now, durationMinutes = 25)))
            db.checklistDao().upsert(listOf(true, false).map { ChecklistEntity(text = "", date = today, done = it) })
            db.calendarEventDao().upsert(listOf(CalendarEventEntity(title = "Dentist", category = "", startTime = now + 60000, endTime = now + 60000)))
        }
        val vm = DashboardViewModel(app)
        awaitUntil { vm.uiState.value.achievementsEarnedCount == 2 }
        with(vm.uiState.value) {
            assertEquals(450, lastNightSleep?.durationMinutes)
            assertEquals(25, todayFocus)
            assertEquals(listOf(true, false), todayChecklist.map { it.done })
            assertEquals(listOf("1 nights logged", "25 focus minutes"), weeklyHighlights)
            assertEquals("Dentist", upcomingEvents.single().title)
        }
    }

    @Test
    fun hintDismissalLasts() {
        DashboardViewModel(app).dismissWebHint()
        assertTrue(UserSettingsStore(app).current().webDashboardHintSeen)
    }
}

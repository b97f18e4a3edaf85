package com.elriro.app.calendar

import android.app.*
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.elriro.app.awaitUntil
import com.elriro.app.data.local.AppDatabase
import com.elriro.app.data.local.entity.CalendarEventEntity
import com.elriro.app.ui.calendar.CalendarViewModel
import com.elriro.app.util.ReminderPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.*

@RunWith(RobolectricTestRunner::class)
class CalendarTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val start = LocalDate.now().plusDays(1).atTime(9, 0)
    private val at = start.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    @Test
    fun addSetsReminderThatNotifiesDeleteCancelsIt() {
        val vm = CalendarViewModel(app)
        assertNull(vm.add("Dentist", "Health", "$start", "$start", "30"))
        awaitUntil { vm.days.value.isNotEmpty() }
        val alarm = alarms.scheduledAlarms[0]
        assertEquals(at - 30 * 60_000, alarm.triggerAtMs)
        alarms.fireAlarm(alarm)
        val notes = shadowOf(app.getSystemService(NotificationManager::class.java))
        awaitUntil { notes.allNotifications.isNotEmpty() }
        assertEquals("Dentist", shadowOf(notes.allNotifications[0]).contentTitle)
        vm.delete(vm.days.value.values.first()[0])
        awaitUntil { alarms.scheduledAlarms.isEmpty() }
    }

    @Test
    fun bootSetsEventAndBedtimeRemindersAgain() {
        val event = CalendarEventEntity(title = "Exam", category = "Study", startTime = at, endTime = at)
        runBlocking { AppDatabase.getInstance(app).calendarEventDao().upsert(listOf(event)) }
        ReminderPreferences(app).bedtimeEnabled = true
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        awaitUntil { alarms.scheduledAlarms.size == 2 }
        assertTrue(alarms.scheduledAlarms.any { it.triggerAtMs == at - 15 * 60_000 })
        assertTrue(alarms.scheduledAlarms.any { it.intervalMs == AlarmManager.INTERVAL_DAY })
    }
}

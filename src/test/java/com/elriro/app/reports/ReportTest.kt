/*
 * Seeds the database with sleep, focus, calendar and checklist rows placed relative to last week's
 * start, then checks that the weekly report view model aggregates them and steps between weeks. A
 * second test checks that an achievement is stored only once.
 */
package com.elriro.app.reports

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.elriro.app.awaitUntil
import com.elriro.app.data.achievements.awardAchievements
import com.elriro.app.data.local.AppDatabase
import com.elriro.app.data.local.entity.*
import com.elriro.app.data.repository.startMillis
import com.elriro.app.ui.reports.*
import com.elriro.app.util.UserSettingsStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class ReportTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val db = AppDatabase.getInstance(app)
    /**
     * Last week, so the view model must step back with previousWeek before it shows the seeded
     * rows.
     */
    private val week = weekStartOf(LocalDate.now()).minusWeeks(1)
    /**
     * Millis for `day` days into that week plus the given minutes; at(4, 1320) is 1320 minutes
     * past day 4's start.
     */
    private fun at(day: Long, minutes: Int) = week.plusDays(day).startMillis() + minutes * 60000L

    @Test
    fun weekFiguresAndNavigation() {
        UserSettingsStore(app).update { it.copy(targetBedtime = 1430) }
        runBlocking {
            db.sleepDao().upsert(listOf(
                SleepRecordEntity(startTime = at(1, 10), endTime = at(1, 480), durationMinutes = 480, qualityRating = 4, phonePickups = 2),
                SleepRecordEntity(startTime = at(4, 1320), endTime = at(5, 240), durationMinutes = 360),
            ))
            // Two 25-minute work sessions on day 0 and an untagged one on day 2 give focus days of
            // 50, 0 and 25.
            db.sessionDao().upsert(listOf(0L to "work", 0L to "work", 2L to null).map { (day, tag) ->
                FocusSessionEntity(startTime = at(day, 600), durationMinutes = 25, tag = tag)
            })
            // Day 7 falls in the following week, so only two Health events count.
            db.calendarEventDao().upsert(listOf(1L, 2, 7).map {
                CalendarEventEntity(title = "", category = "Health", startTime = at(it, 600), endTime = at(it, 660))
            })
            // Every day but day 3 is done, so days 4 to 6 form the streak of 3.
            db.checklistDao().upsert(listOf(1L, 3, 4, 5, 6).map { ChecklistEntity(text = "", date = week.plusDays(it).toEpochDay(), done = it != 3L) })
        }
        val vm = WeeklyReportViewModel(app)
        vm.previousWeek()
        awaitUntil { vm.uiState.value.run { weekStart == week && nights.size == 2 && achievements.size == 3 } }
        with(vm.uiState.value) {
            // Sleep averages 480 and 360 to 420; quality of 4.0 counts only the rated night, while
            // pickups of 1.0 spread 2 over both nights.
            assertEquals(listOf(420.0, 4.0, 1.0), listOf(averageSleepMinutes, averageQuality, averagePickups))
            assertEquals(1, nightsOnTarget)
            assertEquals(listOf(50, 0, 25), focusDays.take(3).map { it.totalMinutes })
            assertEquals(setOf(TagStat("work", 50, 2), TagStat("Untagged", 25, 1)), tags.toSet())
            assertEquals(listOf(CategoryStat("Health", 2)), categories)
            assertEquals(3, streak)
        }
        vm.nextWeek()
        awaitUntil { vm.uiState.value.run { weekStart == week.plusWeeks(1) && averageSleepMinutes == 0.0 } }
    }

    @Test
    fun achievementAwardedOnce() = runBlocking {
        db.sessionDao().upsert(listOf(FocusSessionEntity(startTime = 0, durationMinutes = 5)))
        awardAchievements(db, 1)
        // The second call must neither add a duplicate nor replace the value from the first award.
        awardAchievements(db, 2)
        assertEquals(listOf(AchievementEntity("FIRST_FOCUS_SESSION", 1)), db.achievementDao().observeAll().first())
    }
}

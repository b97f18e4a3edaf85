package com.elriro.app.reports

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.elriro.app.awaitUntil
import com.elriro.app.data.achievements.awardAchievements
import com.elriro.app.data.local.AppDatabase
import com.elriro.app.data.local.entity.*
import com.elriro.app.ui.reports.*
import com.elriro.app.util.UserSettingsStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.*

@RunWith(RobolectricTestRunner::class)
class ReportTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val db = AppDatabase.getInstance(app)
    private val thisWeek = weekStartOf(LocalDate.now())
    private val week = thisWeek.minusWeeks(1)
    private fun at(day: Long, h: Int, m: Int = 0) = week.plusDays(day).atTime(h, m).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    @Test
    fun weekFiguresAndNavigation() {
        UserSettingsStore(app).update { it.copy(targetBedtime = 23 * 60 + 50) }
        runBlocking {
            db.sleepDao().upsert(listOf(
                SleepRecordEntity(startTime = at(1, 0, 10), endTime = at(1, 8), durationMinutes = 480, qualityRating = 4, phonePickups = 2),
                SleepRecordEntity(startTime = at(4, 22), endTime = at(5, 4), durationMinutes = 360),
            ))
            db.sessionDao().upsert(listOf(
                FocusSessionEntity(startTime = at(0, 9), durationMinutes = 25, tag = "work"),
                FocusSessionEntity(startTime = at(0, 14), durationMinutes = 25, tag = "work"),
                FocusSessionEntity(startTime = at(2, 9), durationMinutes = 25),
            ))
            db.calendarEventDao().upsert(listOf(1L, 2, 6, 7).map {
                CalendarEventEntity(title = "e", category = if (it < 5) "Health" else "Work", startTime = at(it, 10), endTime = at(it, 11))
            })
            db.checklistDao().upsert(listOf(1L, 4, 5, 6).map { ChecklistEntity(text = "t", date = week.plusDays(it).toEpochDay(), done = true) } +
                ChecklistEntity(text = "t", date = week.plusDays(3).toEpochDay()))
        }
        val vm = WeeklyReportViewModel(app)
        vm.previousWeek()
        awaitUntil { vm.uiState.value.run { weekStart == week && nights.size == 2 && achievements.size == 4 } }
        with(vm.uiState.value) {
            assertEquals(listOf(420.0, 4.0, 1.0), listOf(averageSleepMinutes, averageQuality, averagePickups))
            assertEquals(1, nightsOnTarget)
            assertEquals(listOf(50, 0, 25), focusDays.take(3).map { it.totalMinutes })
            assertEquals(setOf(TagStat("work", 50, 2), TagStat("Untagged", 25, 1)), tags.toSet())
            assertEquals(setOf(CategoryStat("Health", 2), CategoryStat("Work", 1)), categories.toSet())
            assertEquals(3, streak)
        }
        vm.nextWeek()
        awaitUntil { vm.uiState.value.run { weekStart == thisWeek && nights.isEmpty() && averageSleepMinutes == 0.0 } }
    }

    @Test
    fun achievementAwardedOnce() = runBlocking {
        db.sessionDao().upsert(listOf(FocusSessionEntity(startTime = 0, durationMinutes = 5)))
        awardAchievements(db, 1)
        awardAchievements(db, 2)
        assertEquals(listOf(AchievementEntity("FIRST_FOCUS_SESSION", 1)), db.achievementDao().observeAll().first())
    }
}

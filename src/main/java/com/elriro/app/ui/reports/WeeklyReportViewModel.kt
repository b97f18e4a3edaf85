/*
 * Builds the weekly report screen state. The selected week's Monday is kept in a state flow. For
 * each week, flatMapLatest switches to one combined stream of the sleep, focus session, checklist,
 * calendar event and achievement tables, and each emission is reduced into a WeeklyReportUiState.
 * previousWeek and nextWeek move that Monday, which cancels the old week's stream and starts a new
 * one.
 */
package com.elriro.app.ui.reports

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elriro.app.data.achievements.AchievementId
import com.elriro.app.data.achievements.*
import com.elriro.app.data.local.AppDatabase
import com.elriro.app.data.local.entity.AchievementEntity
import com.elriro.app.data.repository.*
import com.elriro.app.util.UserSettingsStore
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.*
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.TemporalAdjusters

/**
 * Tolerance in minutes on either side of the target bedtime for a night to count as on target.
 */
private const val TARGET_WINDOW_MINUTES = 30
/**
 * A Wednesday maps to the Monday two days earlier, and a Monday maps to itself, so every week key
 * is a Monday.
 */
fun weekStartOf(date: LocalDate): LocalDate =
    date.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
/**
 * average() of an empty list is NaN, so a week with no values shows 0.0 instead.
 */
internal fun Double.orZero(): Double = if (isNaN()) 0.0 else this
/** Returns null when the stored id does not match a known [AchievementId]. */
internal fun AchievementEntity.toEarned(): EarnedAchievement? =
    try {
        // valueOf throws for an unrecognised name, so one stale row is dropped by mapNotNull
        // instead of failing the whole report.
        EarnedAchievement(
            id = AchievementId.valueOf(id),
            earnedAt = earnedAt,
        )
    } catch (e: Exception) {
        null
    }

data class WeeklyReportUiState(
    val weekStart: LocalDate,
    val nights: List<SleepDaySummary> = emptyList(),
    val nightsOnTarget: Int = 0,
    val focusDays: List<FocusDaySummary> = emptyList(),
    val tags: List<TagStat> = emptyList(),
    val categories: List<CategoryStat> = emptyList(),
    val streak: Int = 0,
    val achievements: List<EarnedAchievement> = emptyList(),
) {
    /**
     * Nights with a null value are skipped, so each average covers only the nights that recorded
     * that field.
     */
    val averageSleepMinutes get() = nights.mapNotNull { it.durationMinutes }.average().orZero()
    val averageQuality get() = nights.mapNotNull { it.qualityRating }.average().orZero()
    val averagePickups get() = nights.mapNotNull { it.phonePickups }.average().orZero()
}

class WeeklyReportViewModel(app: Application) : AndroidViewModel(app) {
    private val db = AppDatabase.getInstance(app)
    /**
     * Starts on the current week; only whole-week steps change it afterwards.
     */
    private val weekStart = MutableStateFlow(weekStartOf(LocalDate.now()))

    /**
     * end is the next Monday and is exclusive, so the range covers Monday through Sunday.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val uiState = weekStart.flatMapLatest { start ->
        val end = start.plusDays(7)
        // Any change in one of these tables rebuilds the whole state, and awardAchievements runs
        // before each rebuild.
        combine(
            db.sleepDao().observeAll(), db.sessionDao().observeAll(), db.checklistDao().observeAll(),
            db.calendarEventDao().getEventsForRange(start.startMillis(), end.startMillis()), db.achievementDao().observeAll(),
        ) { sleep, sessions, checklist, events, achievements ->
            awardAchievements(db)
            // A night belongs to the day it ends, so a sleep that starts on Sunday and ends on
            // Monday falls in the following week.
            val nights = sleep.filter { it.endTime.toLocalDate() in start..<end }.reversed()
            val focus = sessions.filter { it.startTime.toLocalDate() in start..<end }
            val doneDays = checklist.filter { it.done }.map { it.date }.toSet()
            // The target is read on each rebuild and compared in minutes after midnight.
            val target = UserSettingsStore(app).current().targetBedtime
            WeeklyReportUiState(
                start,
                nights.map { SleepDaySummary(it.endTime.toLocalDate(), it.durationMinutes, it.qualityRating, it.phonePickups) },
                nights.count {
                    // Wraps around midnight: with a target of 1430 (23:50) and a start at 00:10
                    // (10), (10 − 1430).mod(1440) = 20, and min(20, 1420) = 20, so the night is on
                    // target.
                    val off = (Instant.ofEpochMilli(it.startTime).atZone(ZoneId.systemDefault()).toLocalTime().toSecondOfDay() / 60 - target).mod(1440)
                    minOf(off, 1440 - off) <= TARGET_WINDOW_MINUTES
                },
                (0L..6).map { start.plusDays(it) }.map { day ->
                    FocusDaySummary(day, focus.filter { it.startTime.toLocalDate() == day }.sumOf { it.durationMinutes })
                },
                focus.groupBy { it.tag ?: "Untagged" }.map { (tag, s) -> TagStat(tag, s.sumOf { it.durationMinutes }, s.size) },
                events.groupingBy { it.category }.eachCount().map { (c, n) -> CategoryStat(c, n) },
                // Streak: days in a row with a checklist item done, back from the week's end or today.
                generateSequence(minOf(end.minusDays(1), LocalDate.now()).toEpochDay()) { it - 1 }.takeWhile { it in doneDays }.count(),
                achievements.mapNotNull { it.toEarned() },
            )
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, WeeklyReportUiState(weekStart.value))

    /**
     * Both moves shift by whole weeks, so weekStart stays on a Monday.
     */
    fun previousWeek() = weekStart.update { it.minusWeeks(1) }

    fun nextWeek() = weekStart.update { it.plusWeeks(1) }
}

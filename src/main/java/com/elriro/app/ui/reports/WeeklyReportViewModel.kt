package com.elriro.app.ui.reports

import com.elriro.app.data.achievements.AchievementId
import com.elriro.app.data.local.entity.AchievementEntity
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

private const val TARGET_WINDOW_MINUTES = 30
/**
 * Weeks start Monday: a Monday maps to itself, a Sunday to the Monday six days earlier.
 */
fun weekStartOf(date: LocalDate): LocalDate =
    date.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
/**
 * Only NaN becomes 0.0; infinities pass through unchanged.
 */
internal fun Double.orZero(): Double = if (isNaN()) 0.0 else this
/** Returns null when the stored id does not match a known [AchievementId]. */
internal fun AchievementEntity.toEarned(): EarnedAchievement? =
    try {
        EarnedAchievement(
            id = AchievementId.valueOf(id),
            earnedAt = earnedAt,
        )
    } catch (e: Exception) {
        null
    }

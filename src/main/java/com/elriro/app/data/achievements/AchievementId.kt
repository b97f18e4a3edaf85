/*
 * Grants the app's achievements from what the database holds: one pass reads the sleep, focus and
 * checklist tables and stores an award for each rule that is met.
 */
package com.elriro.app.data.achievements

import com.elriro.app.data.local.AppDatabase
import com.elriro.app.data.local.entity.AchievementEntity
import kotlinx.coroutines.flow.first

enum class AchievementId(val title: String) {
    FIRST_SLEEP_LOGGED("First night logged"),
    FIRST_FOCUS_SESSION("First focus session"),
    STREAK_3("Checklist done 3 days in a row"),
}

// Awards each achievement whose rule holds; the DAO keeps an id's first award.
suspend fun awardAchievements(db: AppDatabase, now: Long = System.currentTimeMillis()) {
    // A day counts as done once any of its items is done, not all of them.
    val doneDays = db.checklistDao().observeAll().first().filter { it.done }.map { it.date }.toSet()
    // Deleted rows are skipped for the two first-time awards. STREAK_3 example: done days {10, 11,
    // 12} hold, since 12 has 11 and 10 in the set, while {10, 12} do not.
    mapOf(
        AchievementId.FIRST_SLEEP_LOGGED to db.sleepDao().all().any { !it.deleted },
        AchievementId.FIRST_FOCUS_SESSION to db.sessionDao().all().any { !it.deleted },
        AchievementId.STREAK_3 to doneDays.any { it - 1 in doneDays && it - 2 in doneDays },
    ).forEach { (id, holds) -> if (holds) db.achievementDao().award(AchievementEntity(id.name, now)) }
}

/*
 * Defines the Room rows. Ids and updatedAt default to a fresh random UUID and the construction
 * time, so a record built without them is new and stamped now, while copy() keeps the old
 * updatedAt unless one is passed.
 */
package com.elriro.app.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

// Synced records keep a UUID, their last change time and a deleted mark, so that the server can
// merge the copies of several devices and a deletion travels like any other change.

@Entity(tableName = "sleep_records")
data class SleepRecordEntity(
    @PrimaryKey val id: String = UUID.randomUUID().toString(),
    val startTime: Long,
    val endTime: Long,
    val durationMinutes: Int,
    val qualityRating: Int? = null,
    val phonePickups: Int = 0,
    val updatedAt: Long = System.currentTimeMillis(),
    val deleted: Boolean = false,
)

@Entity(tableName = "focus_sessions")
data class FocusSessionEntity(
    @PrimaryKey val id: String = UUID.randomUUID().toString(),
    val startTime: Long,
    val durationMinutes: Int,
    val tag: String? = null,
    val updatedAt: Long = System.currentTimeMillis(),
    val deleted: Boolean = false,
)

/**
 * Defaults to a 15-minute reminder, the same value the calendar form starts with.
 */
@Entity(tableName = "calendar_events")
data class CalendarEventEntity(
    @PrimaryKey val id: String = UUID.randomUUID().toString(),
    val title: String,
    val category: String,
    val startTime: Long,
    val endTime: Long,
    val reminderMinutes: Int = 15,
    val updatedAt: Long = System.currentTimeMillis(),
    val deleted: Boolean = false,
)

/** [date] is an epoch day; [tri] a priority from 1 (high) to 3, or null for none. */
@Entity(tableName = "checklist")
data class ChecklistEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val text: String,
    val note: String? = null,
    val date: Long,
    val tri: Int? = null,
    val done: Boolean = false,
)

/**
 * The id is an AchievementId name and earnedAt the award time in epoch milliseconds.
 */
@Entity(tableName = "achievements")
data class AchievementEntity(@PrimaryKey val id: String, val earnedAt: Long)

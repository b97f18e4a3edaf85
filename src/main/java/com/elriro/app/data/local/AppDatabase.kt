/*
 * Declares the Room database, with one DAO per table and one instance per process. Sleep, focus
 * and calendar rows are never removed but marked deleted, so the observing queries filter them out
 * while all() returns every row for syncing. Checklist items are removed outright, and awards are
 * inserted once and ignored afterwards.
 */
package com.elriro.app.data.local

import android.content.Context
import androidx.room.*
import com.elriro.app.data.local.entity.*
import kotlinx.coroutines.flow.Flow

@Dao
interface SleepDao {
    /**
     * Live list for the screen, newest night first; it emits again whenever the table changes.
     */
    @Query("SELECT * FROM sleep_records WHERE deleted = 0 ORDER BY startTime DESC")
    fun observeAll(): Flow<List<SleepRecordEntity>>

    /**
     * Includes rows marked deleted, so a deletion can be sent to the server.
     */
    @Query("SELECT * FROM sleep_records")
    suspend fun all(): List<SleepRecordEntity>

    /**
     * Inserts new ids and replaces rows whose id already exists.
     */
    @Upsert
    suspend fun upsert(records: List<SleepRecordEntity>)
}

@Dao
interface SessionDao {
    @Query("SELECT * FROM focus_sessions WHERE deleted = 0 ORDER BY startTime DESC")
    fun observeAll(): Flow<List<FocusSessionEntity>>

    @Query("SELECT * FROM focus_sessions")
    suspend fun all(): List<FocusSessionEntity>

    @Upsert
    suspend fun upsert(sessions: List<FocusSessionEntity>)
}

@Dao
interface CalendarEventDao {
    /**
     * from is inclusive and to exclusive, and only the start time is tested, so an event that
     * began before from is left out even if it is still running.
     */
    @Query("SELECT * FROM calendar_events WHERE deleted = 0 AND startTime >= :from AND startTime < :to ORDER BY startTime")
    fun getEventsForRange(from: Long, to: Long): Flow<List<CalendarEventEntity>>

    @Query("SELECT * FROM calendar_events")
    suspend fun all(): List<CalendarEventEntity>

    @Upsert
    suspend fun upsert(events: List<CalendarEventEntity>)
}

@Dao
interface ChecklistDao {
    @Query("SELECT * FROM checklist ORDER BY date, id")
    fun observeAll(): Flow<List<ChecklistEntity>>

    @Upsert
    suspend fun upsert(items: List<ChecklistEntity>)

    /**
     * Removes the row by its primary key; checklist items carry no deleted mark.
     */
    @Delete
    suspend fun delete(item: ChecklistEntity)
}

@Dao
interface AchievementDao {
    @Query("SELECT * FROM achievements ORDER BY earnedAt DESC")
    fun observeAll(): Flow<List<AchievementEntity>>

    /** Keeps the first award: an id that is stored already is left as it is. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun award(achievement: AchievementEntity)
}

@Database(
    entities = [SleepRecordEntity::class, FocusSessionEntity::class, CalendarEventEntity::class,
        ChecklistEntity::class, AchievementEntity::class],
    version = 1,
    exportSchema = false,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun sleepDao(): SleepDao
    abstract fun sessionDao(): SessionDao
    abstract fun calendarEventDao(): CalendarEventDao
    abstract fun checklistDao(): ChecklistDao
    abstract fun achievementDao(): AchievementDao

    companion object {
        /**
         * Remembers which application context the database was built for.
         */
        private var instance: Pair<Context, AppDatabase>? = null

        /** One database per application, shared by the screens, the worker and the receivers. */
        @Synchronized
        fun getInstance(context: Context): AppDatabase {
            // The application context is compared by identity, so every activity, service or
            // receiver context of the process gets the same database.
            val app = context.applicationContext
            instance?.takeIf { it.first === app }?.let { return it.second }
            // @Synchronized keeps two threads from each building a database on first use.
            return Room.databaseBuilder(app, AppDatabase::class.java, "elriro.db").build()
                .also { instance = app to it }
        }
    }
}

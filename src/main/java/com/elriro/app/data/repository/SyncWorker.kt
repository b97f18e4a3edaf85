/*
 * Runs one background sync as a WorkManager job. On each run it builds its own token manager, API
 * client and repositories from the shared database, then hands them to SyncManager. The result of
 * that sync decides whether WorkManager records success or schedules another attempt.
 */
package com.elriro.app.data.repository

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.elriro.app.data.local.AppDatabase
import com.elriro.app.data.remote.RetrofitClient
import com.elriro.app.util.AlarmScheduler
import com.elriro.app.util.TokenManager

/**
 * SyncWorker extends CoroutineWorker (from WorkManager).
 *
 * doWork() syncs sleep, session and calendar data and asks WorkManager
 * to retry when the sync fails.
 */
class SyncWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // Create dependencies manually
        val tokenManager = TokenManager(applicationContext)
        val apiService = RetrofitClient.create(tokenManager)
        val db = AppDatabase.getInstance(applicationContext)

        val sleepRepo = SleepRepository(db.sleepDao(), apiService)
        val sessionRepo = SessionRepository(db.sessionDao(), apiService)
        // Only the calendar repository gets an alarm scheduler, so synced events are scheduled as
        // they arrive.
        val calendarRepo = CalendarRepository(
            db.calendarEventDao(),
            apiService,
            AlarmScheduler(applicationContext)
        )
        val syncManager = SyncManager(sleepRepo, sessionRepo, calendarRepo)

        // getOrThrow raises when syncAll reports failure, so both returned and thrown failures end
        // in retry, never in Result.failure().
        return try {
            syncManager.syncAll().getOrThrow()
            Result.success()
        } catch (e: Exception) {
            Result.retry()
        }
    }
}

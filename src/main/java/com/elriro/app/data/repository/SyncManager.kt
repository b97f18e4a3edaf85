/*
 * Runs and schedules the sync of the three synced tables. isSyncing and lastSyncTime live in the
 * companion, so every instance and every observer share the same values.
 */
package com.elriro.app.data.repository

import android.content.Context
import androidx.work.*
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.TimeUnit

class SyncManager(
    private val sleepRepository: SleepRepository,
    private val sessionRepository: SessionRepository,
    private val calendarRepository: CalendarRepository,
) {
    /** Syncs the three tables in turn; the first failure ends the run and is the result. */
    suspend fun syncAll(): Result<Unit> {
        isSyncing.value = true
        return runCatching {
            sleepRepository.sync()
            sessionRepository.sync()
            calendarRepository.sync()
        }.also {
            // isSyncing is cleared whether the run succeeded or failed; lastSyncTime moves only on
            // success.
            isSyncing.value = false
            if (it.isSuccess) lastSyncTime.value = System.currentTimeMillis()
        }
    }

    companion object {
        val isSyncing = MutableStateFlow(false)
        val lastSyncTime = MutableStateFlow<Long?>(null)

        private const val WORK_NAME = "sync"

        fun schedule(context: Context) {
            // Runs hourly, and only while a network connection is available.
            val request = PeriodicWorkRequestBuilder<SyncWorker>(1, TimeUnit.HOURS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            // KEEP leaves an already enqueued sync untouched, so calling this at every start or
            // login does not restart its hourly period.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
        }

        fun cancel(context: Context) {
            // Removes the periodic sync by its unique name, as on sign-out.
            WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
        }
    }
}

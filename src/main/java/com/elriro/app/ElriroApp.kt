/*
 * Application entry point: when a login token is already stored at process start, it resumes the
 * hourly background sync, and it gives WorkManager its configuration whenever asked.
 */
package com.elriro.app

import android.app.Application
import androidx.work.Configuration
import com.elriro.app.data.repository.SyncManager
import com.elriro.app.util.TokenManager

/** Configures WorkManager itself, since no library manifest is merged in, and resumes syncing. */
class ElriroApp : Application(), Configuration.Provider {
    /**
     * Builds a configuration with WorkManager's defaults each time it is read.
     */
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        // Without a stored token no sync is enqueued; signing in schedules it later.
        if (TokenManager(this).token != null) SyncManager.schedule(this)
    }
}

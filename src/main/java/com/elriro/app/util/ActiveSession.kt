package com.elriro.app.util

import android.content.*
import com.elriro.app.data.local.AppDatabase
import com.elriro.app.data.local.entity.*
import com.elriro.app.data.remote.RetrofitClient
import com.elriro.app.data.repository.*
import com.elriro.app.service.UnlockMonitorService
import com.google.gson.Gson

/** The running sleep or focus session (start 0: none), kept across app restarts. */
data class ActiveSession(
    val sleepStart: Long = 0,
    val focusStart: Long = 0,
    val tag: String? = null,
    val workMinutes: Int = 0,
    val restMinutes: Int = 0,
    val pickups: List<Long> = emptyList(),
    val breakUntil: Long = 0,
) {
    val workEnd get() = focusStart + workMinutes * 60_000L

    companion object {
        private fun prefs(c: Context) = c.getSharedPreferences("active_session", Context.MODE_PRIVATE)

        fun get(c: Context): ActiveSession = Gson().fromJson(prefs(c).getString("s", "{}"), ActiveSession::class.java)

        fun update(c: Context, change: (ActiveSession) -> ActiveSession) =
            change(get(c)).also { prefs(c).edit().putString("s", Gson().toJson(it)).commit() }

        fun flow(c: Context) = prefs(c).observe { get(c) }

        fun start(c: Context, session: ActiveSession) {
            update(c) { session }
            c.startForegroundService(Intent(c, UnlockMonitorService::class.java))
        }

        suspend fun end(c: Context) {
            val s = get(c).also { update(c) { ActiveSession() } }
            val now = System.currentTimeMillis()
            if (s.sleepStart > 0) sleepRepository(c).save(SleepRecordEntity(startTime = s.sleepStart, endTime = now,
                durationMinutes = ((now - s.sleepStart) / 60_000).toInt(), phonePickups = s.pickups.size))
            if (s.focusStart > 0) sessionRepository(c).save(FocusSessionEntity(startTime = s.focusStart,
                durationMinutes = minOf(((now - s.focusStart) / 60_000).toInt(), s.workMinutes), tag = s.tag))
            c.stopService(Intent(c, UnlockMonitorService::class.java))
        }
    }
}

private fun api(c: Context) = RetrofitClient.create(TokenManager(c))

fun sleepRepository(c: Context) = SleepRepository(AppDatabase.getInstance(c).sleepDao(), api(c))

fun sessionRepository(c: Context) = SessionRepository(AppDatabase.getInstance(c).sessionDao(), api(c))

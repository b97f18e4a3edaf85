package com.elriro.app.util

import android.content.Context

/** What [AlarmScheduler.applyDailyReminders] needs: whether the bedtime reminder is on, and when. */
data class ReminderSnapshot(val bedtimeEnabled: Boolean, val bedtimeMinutes: Int)

class ReminderPreferences(private val context: Context) {
    private val prefs = context.getSharedPreferences("reminders", Context.MODE_PRIVATE)

    var bedtimeEnabled: Boolean
        get() = prefs.getBoolean("bedtime", false)
        set(value) {
            prefs.edit().putBoolean("bedtime", value).commit()
        }

    fun snapshot() = ReminderSnapshot(bedtimeEnabled, UserSettingsStore(context).current().targetBedtime)
}

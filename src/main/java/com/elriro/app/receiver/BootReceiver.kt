/*
 * Restores reminders after a boot or an app update. onReceive filters the broadcast action and
 * keeps the broadcast alive with goAsync. On an IO coroutine it then reapplies daily reminders
 * from stored preferences and reschedules event reminders for the next 30 days.
 */
package com.elriro.app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.elriro.app.data.local.AppDatabase
import com.elriro.app.util.AlarmScheduler
import com.elriro.app.util.ReminderPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * يُعيد جدولة التذكيرات بعد إعادة التشغيل.
 */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action ?: return
        // Only the two boot actions, package-replaced and the quick-boot action continue, and any
        // other action returns.
        if (action !in arrayOf(
                Intent.ACTION_BOOT_COMPLETED,
                Intent.ACTION_LOCKED_BOOT_COMPLETED,
                Intent.ACTION_MY_PACKAGE_REPLACED,
                "android.intent.action.QUICKBOOT_POWERON",
            )
        ) {
            return
        }
        // Keeps the broadcast pending beyond onReceive, and the finally block always calls finish,
        // even when scheduling throws.
        val pendingResult = goAsync()
        val appContext = context.applicationContext
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val scheduler = AlarmScheduler(appContext)
                val prefs = ReminderPreferences(appContext)
                scheduler.applyDailyReminders(prefs.snapshot())
                val now = System.currentTimeMillis()
                // The window is 30×24×60×60×1000 = 2,592,000,000 ms, which is past Int range,
                // hence 30L. If the flow emits nothing, an empty list is passed on.
                val latest =
                    AppDatabase.getInstance(appContext)
                        .calendarEventDao()
                        .getEventsForRange(now, now + 30L * 24 * 60 * 60 * 1000)
                        .firstOrNull()
                        .orEmpty()
                scheduler.rescheduleAllEventReminders(latest)
            } finally {
                pendingResult.finish()
            }
        }
    }
}

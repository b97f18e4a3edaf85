/*
 * Lets the user toggle the bedtime reminder, keeping the choice in ReminderPreferences and
 * rescheduling the daily alarms on every change.
 */
package com.elriro.app.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.platform.LocalContext
import com.elriro.app.util.*

@Composable
fun RemindersScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val prefs = ReminderPreferences(context)
    var enabled by remember { mutableStateOf(prefs.bedtimeEnabled) }
    // Minutes after midnight, read on each composition: 1350 shows as 22:30.
    val bedtime = prefs.snapshot().bedtimeMinutes
    Column {
        SettingsBackButton(onBack)()
        ListItem(
            { Text("Bedtime reminder") },
            supportingContent = { Text("At target bedtime, %02d:%02d".format(bedtime / 60, bedtime % 60)) },
            trailingContent = {
                Switch(enabled, {
                    enabled = it
                    // The preference is written before the new snapshot is taken, so the
                    // rescheduled alarms see the new flag.
                    prefs.bedtimeEnabled = it
                    AlarmScheduler(context).applyDailyReminders(prefs.snapshot())
                })
            },
        )
    }
}

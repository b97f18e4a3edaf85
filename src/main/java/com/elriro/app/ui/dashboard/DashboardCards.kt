/*
 * Builds the dashboard's summary cards, nearly all on top of InfoCard, which stacks a title, one
 * text row per string and an optional extra slot inside a full-width card. Each card turns a piece
 * of dashboard data into those strings, with a fallback line when the data is empty or missing,
 * and forwards the click callback it is given.
 */
package com.elriro.app.ui.dashboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elriro.app.data.local.entity.*
import com.elriro.app.ui.reports.EarnedAchievement
import java.text.DateFormat

/**
 * The click modifier is enabled only when onClick is non-null, so cards built without a callback,
 * such as the achievements, sync and web hint cards, do not react to taps.
 */
@Composable
internal fun InfoCard(
    title: String, lines: List<String>, onClick: (() -> Unit)? = null, modifier: Modifier = Modifier,
    extra: @Composable () -> Unit = {},
) = Card(modifier.fillMaxWidth().clickable(onClick != null) { onClick?.invoke() }) {
    Column(Modifier.padding(16.dp)) {
        Text(title, style = MaterialTheme.typography.titleMedium)
        lines.forEach { Text(it) }
        extra()
    }
}

/**
 * A null record gives the placeholder line; otherwise one line such as 420 min, quality 4, 12
 * pickups, with – standing in for a missing rating.
 */
@Composable
internal fun SleepCard(record: SleepRecordEntity?, onClick: () -> Unit) = InfoCard(
    "Last night",
    listOf(record?.run { "$durationMinutes min, quality ${qualityRating ?: "–"}, $phonePickups pickups" } ?: "No sleep logged yet"),
    onClick,
)

@Composable
internal fun FocusCard(minutes: Int, onClick: () -> Unit) =
    InfoCard("Focus today", listOf(if (minutes == 0) "No focus time yet" else "$minutes min"), onClick)

/**
 * Only the done flag counts: five entries with two done read 2 of 5 done, and an empty list shows
 * the placeholder.
 */
@Composable
internal fun ChecklistCard(checklist: List<ChecklistEntity>, onNavigateToChecklist: () -> Unit) = InfoCard(
    "Today's checklist",
    listOf(if (checklist.isEmpty()) "Nothing planned today" else "${checklist.count { it.done }} of ${checklist.size} done"),
    onNavigateToChecklist,
)

internal class SessionsCardContent(val onNavigateToSessions: () -> Unit, val uiState: State<DashboardUiState>) {
    @Composable
    operator fun invoke() = InfoCard("Focus sessions", listOf("Start a session"), onNavigateToSessions)
}

@Composable
internal fun WeeklyHighlightsCard(highlights: List<String>, onClick: () -> Unit) =
    InfoCard("This week", highlights.ifEmpty { listOf("No data this week") }, onClick)

@Composable
internal fun AchievementsCard(earned: Int, total: Int, recent: List<EarnedAchievement>) =
    InfoCard("Achievements", listOf("$earned of $total earned") + recent.map { it.id.title })

@Composable
internal fun UpcomingEventItem(event: CalendarEventEntity, onClick: () -> Unit, modifier: Modifier) =
    InfoCard(event.title, listOf(DateFormat.getDateTimeInstance().format(event.startTime)), onClick, modifier)

@Composable
internal fun QuickActionsRow(onNavigateToSleep: () -> Unit, onNavigateToSessions: () -> Unit, onNavigateToCalendar: () -> Unit) =
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        FilledTonalButton(onNavigateToSleep) { Text("Sleep") }
        FilledTonalButton(onNavigateToSessions) { Text("Focus") }
        FilledTonalButton(onNavigateToCalendar) { Text("Event") }
    }

/**
 * The title carries the state: Syncing… while syncing, otherwise the last sync time in short time
 * format, or never when it is null. The body has no rows, only the Sync now button in the extra
 * slot.
 */
@Composable
internal fun SyncIndicator(syncing: Boolean, lastSyncTime: Long?, onRefresh: () -> Unit) = InfoCard(
    if (syncing) "Syncing…" else "Last sync: " + (lastSyncTime?.let { DateFormat.getTimeInstance().format(it) } ?: "never"), listOf(),
) { TextButton(onRefresh) { Text("Sync now") } }

@Composable
internal fun WebDashboardHint(onOpenSite: () -> Unit, onDismiss: () -> Unit) =
    InfoCard("Web dashboard", listOf("See your data in the browser too.")) {
        Row {
            TextButton(onOpenSite) { Text("Open") }
            TextButton(onDismiss) { Text("Dismiss") }
        }
    }

/*
 * Drives the dashboard: DashboardViewModel merges the database's sleep, focus session, checklist,
 * calendar and achievement streams with the sync status into one DashboardUiState. DashboardScreen
 * lays that state out as a lazy column of cards and forwards the navigation callbacks and the view
 * model's refresh and hint-dismiss actions.
 */
package com.elriro.app.ui.dashboard

import android.app.Application
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.elriro.app.data.achievements.*
import com.elriro.app.data.local.AppDatabase
import com.elriro.app.data.local.entity.*
import com.elriro.app.data.repository.*
import com.elriro.app.ui.reports.*
import com.elriro.app.util.*
import kotlinx.coroutines.flow.*
import java.time.LocalDate

/**
 * The defaults describe the state before the first database emission; achievementsTotal counts
 * every AchievementId entry.
 */
data class DashboardUiState(
    val lastNightSleep: SleepRecordEntity? = null,
    val todayFocus: Int = 0,
    val todayChecklist: List<ChecklistEntity> = emptyList(),
    val weeklyHighlights: List<String> = emptyList(),
    val achievementsEarnedCount: Int = 0,
    val achievementsTotal: Int = AchievementId.entries.size,
    val recentAchievements: List<EarnedAchievement> = emptyList(),
    val isSyncing: Boolean = false,
    val lastSyncTime: Long? = null,
    val upcomingEvents: List<CalendarEventEntity> = emptyList(),
)

class DashboardViewModel(app: Application) : AndroidViewModel(app) {
    private val db = AppDatabase.getInstance(app)
    val settings = UserSettingsStore(app)

    /**
     * Any emission from one of the five database flows reruns the whole computation, starting with
     * awardAchievements; the outer combine only overlays the sync flag and time. Eager sharing
     * starts collecting as soon as the view model is built and exposes an empty DashboardUiState
     * until the first result.
     */
    val uiState = combine(combine(
        db.sleepDao().observeAll(), db.sessionDao().observeAll(), db.checklistDao().observeAll(),
        db.calendarEventDao().getEventsForRange(System.currentTimeMillis(), Long.MAX_VALUE), db.achievementDao().observeAll(),
    ) { sleep, sessions, checklist, events, achievements ->
        awardAchievements(db)
        val today = LocalDate.now()
        // Both weekly figures count from weekStartOf(today): sleep by the date a record ends,
        // focus by the date a session starts. With 3 such nights and 0 minutes the highlights read
        // 3 nights logged and 0 focus minutes; only when both are zero is the list empty.
        val nights = sleep.count { it.endTime.toLocalDate() >= weekStartOf(today) }
        val focus = sessions.filter { it.startTime.toLocalDate() >= weekStartOf(today) }.sumOf { it.durationMinutes }
        val earned = achievements.mapNotNull { it.toEarned() }
        // Today's checklist matches on the epoch-day number; the recent and upcoming lists keep
        // the first three earned achievements and the first five events, in the order their flows
        // deliver them.
        DashboardUiState(
            sleep.firstOrNull { it.endTime.toLocalDate() == today },
            sessions.filter { it.startTime.toLocalDate() == today }.sumOf { it.durationMinutes },
            checklist.filter { it.date == today.toEpochDay() },
            if (nights + focus == 0) emptyList() else listOf("$nights nights logged", "$focus focus minutes"),
            earned.size, recentAchievements = earned.take(3), upcomingEvents = events.take(5),
        )
    }, SyncManager.isSyncing, SyncManager.lastSyncTime) { state, syncing, last ->
        state.copy(isSyncing = syncing, lastSyncTime = last)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, DashboardUiState())

    /**
     * Only enqueues a one-time SyncWorker; the syncing flag and last sync time reach the state
     * through SyncManager, not through this call.
     */
    fun refresh() { WorkManager.getInstance(getApplication()).enqueue(OneTimeWorkRequest.from(SyncWorker::class.java)) }

    fun dismissWebHint() = settings.update { it.copy(webDashboardHintSeen = true) }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DashboardScreen(
    onOpenSleep: () -> Unit, onOpenSessions: () -> Unit, onOpenCalendar: () -> Unit, onOpenChecklist: () -> Unit,
    onOpenSettings: () -> Unit, onOpenReports: () -> Unit, onLogout: () -> Unit,
    viewModel: DashboardViewModel = viewModel(),
) {
    val uiState = viewModel.uiState.collectAsState()
    // Starts false, so the web hint item stays out of the list until the settings collector in the
    // effect below changes it.
    val showWebHint = remember { mutableStateOf(false) }
    LaunchedEffect(viewModel) { viewModel.settings.settings.collect { WebHintSettingsCollector(showWebHint)(it) } }
    val events = uiState.value.upcomingEvents
    Scaffold(topBar = { TopAppBar({ Text("Dashboard") }, actions = { DashboardTopBarActions(onOpenSettings, onLogout) }) }) {
        LazyColumn(Modifier.padding(it), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            if (showWebHint.value) item { WebDashboardHintItem(LocalContext.current, viewModel::dismissWebHint) }
            item { SleepItem(onOpenSleep, uiState) }
            item { FocusCardSection(onOpenSessions, uiState) }
            item { SessionsAppearItem(onOpenSessions, uiState)(this) }
            item { ChecklistAppearItem(onOpenChecklist, uiState)(this) }
            item { WeeklyHighlightsItem(onOpenReports, uiState) }
            item { AchievementsItem(uiState) }
            // An empty event list gets one placeholder row; otherwise each event becomes an item
            // keyed by its id.
            if (events.isEmpty()) item { Text("No upcoming events") }
            val key = ItemsKeyLambda({ (it as CalendarEventEntity).id }, events)
            items(events.size, key, ItemsContentTypeLambda(ItemsNullContentType, events)) { CalendarEventItem(events, onOpenCalendar)(this, it) }
            item { CalendarButtonItem(onOpenCalendar)(this) }
            item { QuickActionsItem(onOpenSleep, onOpenSessions, onOpenCalendar)(this) }
            item { SyncIndicatorItem(viewModel, uiState) }
        }
    }
}

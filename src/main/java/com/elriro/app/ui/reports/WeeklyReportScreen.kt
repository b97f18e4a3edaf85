/*
 * Renders the weekly report: WeeklyReportScreen collects WeeklyReportViewModel's state and hands
 * it to one section per topic, each an InfoCard of text rows. WeekSelector offers previous and
 * next buttons, and FocusSection adds a bar chart drawn by Bars, where each bar's height is its
 * share of the week's largest value.
 */
package com.elriro.app.ui.reports

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.elriro.app.ui.dashboard.InfoCard
import java.time.LocalDate

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WeeklyReportScreen(onBack: () -> Unit, viewModel: WeeklyReportViewModel = viewModel()) {
    val uiState by viewModel.uiState.collectAsState()
    Scaffold(topBar = { TopAppBar({ Text("Weekly report") }, navigationIcon = { WeeklyReportBackButton(onBack) }) }) {
        LazyColumn(Modifier.padding(it), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            item { WeekSelectorItem(viewModel, uiState) }
            item { SleepSectionItem(uiState) }
            item { FocusSectionItem(uiState) }
            item { CalendarSectionItem(uiState) }
            item { StreakSectionItem(uiState) }
            item { AchievementsSectionItem(uiState) }
        }
    }
}

@Composable
internal fun WeekSelector(weekStart: LocalDate, onPrevious: () -> Unit, onNext: () -> Unit) =
    InfoCard("Week of $weekStart", listOf()) {
        Row {
            TextButton(onPrevious) { Text("Previous") }
            TextButton(onNext) { Text("Next") }
        }
    }

/**
 * Short weekday label cut from the enum name, so a Monday gives MON.
 */
private fun LocalDate.day() = dayOfWeek.name.take(3)

/**
 * One row per night, then the averages row and the on-target count appended with list plus; the
 * averages use %.0f and %.1f, so 452.6 minutes shows as 453.
 */
@Composable
internal fun SleepSection(data: WeeklyReportUiState) = InfoCard(
    "Sleep",
    data.nights.map { "${it.date.day()}: ${it.durationMinutes} min, quality ${it.qualityRating ?: "–"}, ${it.phonePickups} pickups" } +
        "Average %.0f min, quality %.1f, %.1f pickups".format(data.averageSleepMinutes, data.averageQuality, data.averagePickups) +
        "${data.nightsOnTarget} nights near target bedtime",
)

@Composable
internal fun FocusSection(data: WeeklyReportUiState) = InfoCard(
    "Focus",
    data.focusDays.map { "${it.date.day()}: ${it.totalMinutes} min" } + data.tags.map { "${it.tag}: ${it.totalMinutes} min in ${it.sessionCount} sessions" },
) { Bars(data.focusDays.map { BarData(it.date.day(), it.totalMinutes.toFloat(), MaterialTheme.colorScheme.primary) }) }

/** One bar per entry, the largest value full height. */
@Composable
private fun Bars(bars: List<BarData>) = Row(Modifier.fillMaxWidth().height(80.dp), verticalAlignment = Alignment.Bottom) {
    // The tallest bar sets the scale. The floor of 1 keeps the division defined when the list is
    // empty or every value is zero; such bars get zero height.
    val top = bars.maxOfOrNull { it.value }?.coerceAtLeast(1f) ?: 1f
    bars.forEach {
        Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
            // Heights scale linearly into 60 dp: with values 30 and 120, top is 120 and the bars
            // are 15 dp and 60 dp tall.
            Box(Modifier.fillMaxWidth(.6f).height(60.dp * (it.value / top)).background(it.color))
            Text(it.label)
        }
    }
}

@Composable
internal fun CalendarSection(data: WeeklyReportUiState) =
    InfoCard("Calendar", data.categories.map { "${it.category}: ${it.count} events" }.ifEmpty { listOf("No events") })

@Composable
internal fun StreakSection(data: WeeklyReportUiState) =
    InfoCard("Streak", listOf("${data.streak} days in a row with a checklist item done"))

@Composable
internal fun AchievementsSection(data: WeeklyReportUiState) =
    InfoCard("Achievements", data.achievements.map { it.id.title }.ifEmpty { listOf("None yet") })

package com.elriro.app.ui.sleep

import android.app.Application
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.geometry.*
import androidx.compose.ui.unit.dp
import androidx.lifecycle.*
import androidx.lifecycle.viewmodel.compose.viewModel
import com.elriro.app.data.local.entity.SleepRecordEntity
import com.elriro.app.data.repository.*
import com.elriro.app.util.*
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import java.time.*
import java.time.format.DateTimeFormatter
import kotlin.math.roundToInt

enum class TimeRange(val days: Int) { WEEK(7), MONTH(30) }

data class SleepStats(val averageMinutes: Int, val averageQuality: Double?, val debtMinutes: Int)

data class SleepUiState(
    val isSessionActive: Boolean = false,
    val sessionStartTime: Long = 0,
    val pickupEvents: List<Long> = emptyList(),
    val records: List<SleepRecordEntity> = emptyList(),
    val stats: SleepStats? = null,
    val selectedTimeRange: TimeRange = TimeRange.WEEK,
    val showManualLog: Boolean = false,
)

class SleepViewModel(private val app: Application) : AndroidViewModel(app) {
    private val repo = sleepRepository(app)
    private val local = MutableStateFlow(SleepUiState())

    val uiState = combine(repo.records, local, ActiveSession.flow(app), UserSettingsStore(app).settings) { all, ui, s, settings ->
        val from = LocalDate.now().minusDays(ui.selectedTimeRange.days - 1L).startMillis()
        val records = all.filter { it.endTime >= from }
        val target = (settings.targetWakeTime - settings.targetBedtime + 1440) % 1440
        ui.copy(
            isSessionActive = s.sleepStart > 0, sessionStartTime = s.sleepStart, pickupEvents = s.pickups, records = records,
            stats = if (records.isEmpty()) null else SleepStats(
                records.sumOf { it.durationMinutes } / records.size,
                records.mapNotNull { it.qualityRating }.takeIf { it.isNotEmpty() }?.average(),
                // Sleep debt: each night's shortfall against the target, summed; longer nights repay none.
                records.sumOf { maxOf(0, target - it.durationMinutes) },
            ),
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, SleepUiState())

    fun startSleepSession() = ActiveSession.start(app, ActiveSession(sleepStart = System.currentTimeMillis()))

    fun endSleepSession() = viewModelScope.launch { ActiveSession.end(app) }

    fun showManualLog(show: Boolean = true) = local.update { it.copy(showManualLog = show) }

    fun setTimeRange(range: TimeRange) = local.update { it.copy(selectedTimeRange = range) }

    fun deleteRecord(id: String) = viewModelScope.launch { repo.delete(uiState.value.records.first { it.id == id }) }

    /** Times are HH:mm; a wake time before the bedtime is the next morning (today). False: refused. */
    fun saveManualLog(bedtime: String, wakeTime: String, quality: Int): Boolean {
        val (bed, wake) = listOf(bedtime, wakeTime).map { runCatching { LocalTime.parse(it.trim()) }.getOrNull() }
        if (bed == null || wake == null) return false
        val today = LocalDate.now()
        val start = (if (wake < bed) today.minusDays(1) else today).startMillis() + bed.toSecondOfDay() * 1000L
        val end = today.startMillis() + wake.toSecondOfDay() * 1000L
        viewModelScope.launch { repo.save(SleepRecordEntity(startTime = start, endTime = end, durationMinutes = ((end - start) / 60_000).toInt(), qualityRating = quality)) }
        showManualLog(false)
        return true
    }
}

internal fun Long.clock(pattern: String = "HH:mm"): String =
    DateTimeFormatter.ofPattern(pattern).format(Instant.ofEpochMilli(this).atZone(ZoneId.systemDefault()))

private fun Int.hm() = "${this / 60}h ${this % 60}m"

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SleepScreen(viewModel: SleepViewModel = viewModel()) {
    val uiState = viewModel.uiState.collectAsState()
    // Denied or not, the session starts; only its notification stays hidden.
    val launcher = rememberLauncherForActivityResult(RequestPermission()) { viewModel.startSleepSession() }
    val control = SessionControlContent(launcher, viewModel, uiState)
    val header = TimeRangeStickyHeader(uiState, viewModel)
    val stats = StatsAnimatedContent(uiState)
    val chart = SleepChartAnimatedContent(uiState)
    val records = uiState.value.records
    LazyColumn(Modifier.fillMaxSize()) {
        item(content = control)
        stickyHeader(content = header)
        if (uiState.value.stats != null) item(content = stats)
        item(content = chart)
        items(records.size, SleepItemsKeyLambda({ (it as SleepRecordEntity).id }, records),
            SleepItemsContentTypeLambda(SleepItemsNullLambda.INSTANCE, records)) {
            val r = records[it]
            ListItem(
                { Text("${r.endTime.clock("EEE d MMM")}: ${r.durationMinutes.hm()}") },
                trailingContent = { IconButton(DeleteRecordAction(viewModel, r)) { Icon(Icons.Default.Delete, "Delete") } },
            )
        }
    }
    if (!uiState.value.showManualLog) return
    var bed by remember { mutableStateOf("") }
    var wake by remember { mutableStateOf("") }
    var quality by remember { mutableFloatStateOf(3f) }
    AlertDialog(
        onDismissRequest = { viewModel.showManualLog(false) },
        confirmButton = { TextButton({ viewModel.saveManualLog(bed, wake, quality.roundToInt()) }) { Text("Save") } },
        title = { Text("Log sleep") },
        text = {
            Column {
                OutlinedTextField(bed, { bed = it }, label = { Text("Bedtime (HH:mm)") })
                OutlinedTextField(wake, { wake = it }, label = { Text("Wake time (HH:mm)") })
                Text("Quality: ${quality.roundToInt()}")
                Slider(quality, { quality = it }, valueRange = 1f..5f, steps = 3)
            }
        },
    )
}

@Composable
fun SessionControl(
    isSessionActive: Boolean, sessionStartTime: Long, pickupEvents: List<Long>,
    onStartSession: () -> Unit, onEndSession: () -> Unit, onManualLog: () -> Unit,
) {
    Card(Modifier.fillMaxWidth().padding(16.dp)) {
        Column(Modifier.padding(16.dp)) {
            if (isSessionActive) {
                Text("Sleeping since ${sessionStartTime.clock()}")
                Text("Phone pickups: ${pickupEvents.size} " + pickupEvents.joinToString { it.clock() })
                Button(onEndSession) { Text("End sleep session") }
            } else {
                Button(onStartSession) { Text("Start sleep session") }
            }
            OutlinedButton(onManualLog) { Text("Log sleep manually") }
        }
    }
}

@Composable
fun StatsRow(stats: SleepStats) {
    Row(Modifier.fillMaxWidth().padding(16.dp), Arrangement.SpaceEvenly) {
        Text("Average\n${stats.averageMinutes.hm()}")
        Text("Quality\n${stats.averageQuality?.let { "%.1f".format(it) } ?: "–"}")
        Text("Sleep debt\n${stats.debtMinutes.hm()}")
    }
}

/** One bar per night (by wake date), oldest left; 10 h or the longest night is full height. */
@Composable
fun SleepChart(records: List<SleepRecordEntity>, modifier: Modifier) {
    val nights = records.groupBy { it.endTime.toLocalDate() }.toSortedMap().values.map { n -> n.sumOf { it.durationMinutes } }
    val color = MaterialTheme.colorScheme.primary
    Canvas(modifier) {
        val slot = size.width / maxOf(nights.size, 1)
        val top = maxOf(nights.maxOrNull() ?: 0, 600).toFloat()
        nights.forEachIndexed { i, minutes ->
            val h = size.height * minutes / top
            drawRect(color, Offset(i * slot + slot * 0.2f, size.height - h), Size(slot * 0.6f, h))
        }
    }
}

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
import androidx.compose.ui.unit.dp
import androidx.lifecycle.*
import androidx.lifecycle.viewmodel.compose.viewModel
import com.elriro.app.data.local.entity.SleepRecordEntity
import com.elriro.app.data.repository.*
import com.elriro.app.util.*
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.time.*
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
        val target = (settings.targetWakeTime - settings.targetBedtime).mod(1440)
        ui.copy(
            isSessionActive = s.sleepStart > 0, sessionStartTime = s.sleepStart, pickupEvents = s.pickups, records = records,
            stats = if (records.isEmpty()) null else SleepStats(
                records.sumOf { it.durationMinutes } / records.size,
                records.mapNotNull { it.qualityRating }.takeIf { it.isNotEmpty() }?.average(),
                // Debt: each night's shortfall against the target; longer nights repay none.
                records.sumOf { maxOf(0, target - it.durationMinutes) },
            ),
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, SleepUiState())

    fun startSleepSession() = ActiveSession.start(app, ActiveSession(sleepStart = System.currentTimeMillis()))

    fun endSleepSession() = viewModelScope.launch { ActiveSession.end(app) }

    fun showManualLog(show: Boolean = true) = local.update { it.copy(showManualLog = show) }

    fun setTimeRange(range: TimeRange) = local.update { it.copy(selectedTimeRange = range) }

    fun deleteRecord(id: String) = viewModelScope.launch { repo.delete(uiState.value.records.first { it.id == id }) }

    // HH:mm, waking today; false: refused.
    fun saveManualLog(bedtime: String, wakeTime: String, quality: Int): Boolean {
        val (bed, wake) = listOf(bedtime, wakeTime).map { runCatching { LocalTime.parse(it) }.getOrNull()?.toSecondOfDay() ?: return false }
        val minutes = (wake - bed).mod(86_400) / 60
        val end = LocalDate.now().startMillis() + wake * 1000L
        viewModelScope.launch { repo.save(SleepRecordEntity(startTime = end - minutes * 60_000L, endTime = end, durationMinutes = minutes, qualityRating = quality)) }
        showManualLog(false)
        return true
    }
}

internal fun Long.clock(pattern: String = "HH:mm") = SimpleDateFormat(pattern).format(this)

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
    LazyColumn {
        item(content = control)
        stickyHeader(content = header)
        if (uiState.value.stats != null) item(content = stats)
        item(content = chart)
        items(records.size, SleepItemsKeyLambda({ (it as SleepRecordEntity).id }, records),
            SleepItemsContentTypeLambda(SleepItemsNullLambda.INSTANCE, records)) {
            val r = records[it]
            ListItem({ Text("${r.endTime.clock("EEE d MMM")}: ${r.durationMinutes.hm()}") },
                trailingContent = { IconButton(DeleteRecordAction(viewModel, r)) { Icon(Icons.Default.Delete, "Delete") } })
        }
    }
    if (!uiState.value.showManualLog) return
    val times = remember { mutableStateListOf("", "") }
    var quality by remember { mutableFloatStateOf(3f) }
    AlertDialog({ viewModel.showManualLog(false) }, { TextButton({ viewModel.saveManualLog(times[0], times[1], quality.roundToInt()) }) { Text("Save") } },
        text = {
            Column {
                listOf("Bedtime", "Wake time").forEachIndexed { i, l -> OutlinedTextField(times[i], { times[i] = it }, label = { Text("$l (HH:mm)") }) }
                Text("Quality: ${quality.roundToInt()}")
                Slider(quality, { quality = it }, valueRange = 1f..5f, steps = 3)
            }
        })
}

@Composable
fun SessionControl(
    isSessionActive: Boolean, sessionStartTime: Long, pickupEvents: List<Long>,
    onStartSession: () -> Unit, onEndSession: () -> Unit, onManualLog: () -> Unit,
) {
    Column(Modifier.padding(16.dp)) {
        if (isSessionActive) {
            Text("Sleeping since ${sessionStartTime.clock()}")
            Text("Phone pickups: ${pickupEvents.size} " + pickupEvents.joinToString { it.clock() })
            Button(onEndSession) { Text("End sleep session") }
        } else Button(onStartSession) { Text("Start sleep session") }
        OutlinedButton(onManualLog) { Text("Log sleep manually") }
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

@Composable
fun SleepChart(records: List<SleepRecordEntity>, modifier: Modifier) {
    val nights = records.groupBy { it.endTime.toLocalDate() }.toSortedMap().values.map { n -> n.sumOf { it.durationMinutes } }
    val top = (nights + 600).max().toFloat()
    Row(modifier, verticalAlignment = Alignment.Bottom) {
        for (m in nights) Box(Modifier.weight(1f).padding(horizontal = 4.dp).fillMaxHeight(m / top).background(MaterialTheme.colorScheme.primary))
    }
}

/*
 * Lists upcoming calendar events by day and adds new ones through a dialog. The view model
 * observes a year of events from today, grouped by start day. It checks the typed form before
 * handing a new event to the repository, and deletion goes through the repository too.
 */
package com.elriro.app.ui.calendar

import android.app.Application
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.lifecycle.*
import androidx.lifecycle.viewmodel.compose.viewModel
import com.elriro.app.data.local.AppDatabase
import com.elriro.app.data.local.entity.CalendarEventEntity
import com.elriro.app.data.remote.RetrofitClient
import com.elriro.app.data.repository.*
import com.elriro.app.util.*
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import java.time.*

class CalendarViewModel(app: Application) : AndroidViewModel(app) {
    private val repo = CalendarRepository(
        AppDatabase.getInstance(app).calendarEventDao(), RetrofitClient.create(TokenManager(app)), AlarmScheduler(app),
    )
    // Today is read once, so the range stays fixed for as long as this view model lives.
    val days = repo.eventsBetween(LocalDate.now(), LocalDate.now().plusYears(1))
        .map { it.groupBy { e -> e.startTime.toLocalDate() } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    /** Returns why the event is refused, or null once saved; times read "yyyy-mm-dd hh:mm". */
    fun add(title: String, category: String, start: String, end: String, reminder: String): String? {
        // Each time text becomes epoch milliseconds in the device's zone: the space is turned into
        // the 'T' that LocalDateTime.parse expects, and text that does not parse gives null.
        val (from, to) = listOf(start, end).map {
            runCatching { LocalDateTime.parse(it.replace(' ', 'T')).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() }.getOrNull()
        }
        val minutes = reminder.toIntOrNull()
        // Checks run in order, so a blank title is reported before a bad time.
        return when {
            title.isBlank() -> "Title is required"
            from == null || to == null || minutes == null -> "Use yyyy-mm-dd hh:mm and minutes"
            // An end equal to the start is accepted.
            to < from -> "End is before start"
            else -> null.also {
                // The event is saved asynchronously, so the null returned means accepted, not yet
                // stored.
                viewModelScope.launch { repo.save(CalendarEventEntity(title = title, category = category, startTime = from, endTime = to, reminderMinutes = minutes)) }
            }
        }
    }

    fun delete(event: CalendarEventEntity) = viewModelScope.launch { repo.delete(event) }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun CalendarScreen(viewModel: CalendarViewModel = viewModel()) {
    val days by viewModel.days.collectAsState()
    var adding by remember { mutableStateOf(false) }
    LazyColumn {
        item { TextButton({ adding = true }) { Text("Add event") } }
        days.forEach { (day, events) ->
            item { ListItem({ Text("$day") }) }
            // Rows are keyed by event id, so they keep their identity when the list changes; %tR
            // prints a millisecond Long as 24-hour hh:mm.
            items(events, { it.id }) { e ->
                ListItem(
                    { Text(e.title) },
                    supportingContent = { Text("%s · %tR–%tR".format(e.category, e.startTime, e.endTime)) },
                    trailingContent = { TextButton({ viewModel.delete(e) }) { Text("Delete") } },
                )
            }
        }
    }
    // With the dialog closed, the fields below leave the composition, so opening it again starts
    // from the defaults.
    if (!adding) return
    val hour = "${LocalDate.now().plusDays(1)} 09:00"
    // Field slots are 0 title, 1 start, 2 end, 3 reminder minutes and 4 category; add takes them
    // in another order. Start and end both default to tomorrow at 09:00.
    val f = remember { mutableStateListOf("", hour, hour, "15", "Work") }
    var error by remember { mutableStateOf<String?>(null) }
    // Save keeps the dialog open while add returns a message and closes it once the event is
    // accepted; dismissing closes it without saving.
    AlertDialog(
        { adding = false },
        { TextButton({ error = viewModel.add(f[0], f[4], f[1], f[2], f[3]); adding = error != null }) { Text("Save") } },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                listOf("Title", "Start", "End", "Reminder minutes").forEachIndexed { i, label ->
                    OutlinedTextField(f[i], { f[i] = it }, label = { Text(label) })
                }
                // The chip equal to slot 4 is selected, and tapping another makes it the category.
                FlowRow { listOf("Work", "Personal", "Health", "Study").forEach { FilterChip(it == f[4], { f[4] = it }, { Text(it) }) } }
                error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            }
        },
    )
}

/*
 * Runs the focus-session screen: SessionsViewModel combines the stored ActiveSession, a
 * once-per-second clock and past sessions into SessionsUiState. The screen shows either a
 * countdown for the running session or a form to start one, followed by the session history. A
 * session counts as running while focusStart is above zero.
 */
package com.elriro.app.ui.sessions

import android.app.Application
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.*
import androidx.lifecycle.viewmodel.compose.viewModel
import com.elriro.app.data.local.entity.FocusSessionEntity
import com.elriro.app.ui.sleep.clock
import com.elriro.app.util.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*

data class SessionsUiState(
    val session: ActiveSession = ActiveSession(),
    val now: Long = 0,
    val sessions: List<FocusSessionEntity> = emptyList(),
)

class SessionsViewModel(private val app: Application) : AndroidViewModel(app) {
    // Pushed every second by the loop in init, so the countdown recomputes even when nothing else
    // changes.
    private val now = MutableStateFlow(System.currentTimeMillis())

    val uiState = combine(ActiveSession.flow(app), now, sessionRepository(app).sessions, ::SessionsUiState)
        .stateIn(viewModelScope, SharingStarted.Eagerly, SessionsUiState())

    init {
        // Ticks the time left; saves the session when its rest is over.
        viewModelScope.launch {
            while (true) {
                now.value = System.currentTimeMillis()
                val s = ActiveSession.get(app)
                // The session is saved only after both its work and rest time have passed, checked
                // each tick against the freshly stored session.
                if (s.focusStart > 0 && now.value >= s.workEnd + s.restMinutes * 60_000L) ActiveSession.end(app)
                delay(1000)
            }
        }
    }

    fun start(tag: String) {
        val settings = UserSettingsStore(app).current()
        // A blank tag is stored as null, so listOfNotNull leaves it out of the labels. Durations
        // come from the user's default settings.
        ActiveSession.start(app, ActiveSession(focusStart = System.currentTimeMillis(), tag = tag.ifBlank { null },
            workMinutes = settings.defaultWorkDuration, restMinutes = settings.defaultBreakDuration))
    }

    fun endEarly() = viewModelScope.launch { ActiveSession.end(app) }
}

@Composable
fun SessionsScreen(viewModel: SessionsViewModel = viewModel()) {
    val state by viewModel.uiState.collectAsState()
    val s = state.session
    var tag by remember { mutableStateOf("") }
    LazyColumn(Modifier.padding(16.dp)) {
        item {
            Column {
                if (s.focusStart > 0) {
                    val resting = state.now >= s.workEnd
                    // Counts down to workEnd while focusing, then to workEnd plus the rest. With 5
                    // minutes of rest and 60 s past workEnd: (300,000 - 60,000) / 1000 = 240 s,
                    // shown as 4:00; maxOf keeps it from going negative.
                    val left = maxOf(0, s.workEnd + (if (resting) s.restMinutes * 60_000L else 0) - state.now) / 1000
                    Text(listOfNotNull(if (resting) "Rest" else "Focus", s.tag).joinToString(" · "))
                    Text("%d:%02d".format(left / 60, left % 60))
                    Button(viewModel::endEarly) { Text("End early") }
                } else {
                    OutlinedTextField(tag, { tag = it }, label = { Text("Tag (optional)") })
                    Button({ viewModel.start(tag) }) { Text("Start focus session") }
                }
            }
        }
        items(state.sessions, { it.id }) {
            ListItem({ Text(listOfNotNull("${it.durationMinutes} min", it.tag).joinToString(" · ")) },
                supportingContent = { Text(it.startTime.clock("EEE d MMM, HH:mm")) })
        }
    }
}

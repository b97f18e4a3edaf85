/*
 * Shows checklist items by day on two screens, the checklist and a weekly planner, with one dialog
 * to add or edit an item. The view model merges the table's live rows with its own dialog and
 * prompt state into one uiState, and the screens render it and call back into the view model. A
 * prompt to plan the week appears until it is dismissed for the current week or an item already
 * falls in that week.
 */
package com.elriro.app.ui.checklist

import android.app.Application
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.lifecycle.*
import androidx.lifecycle.viewmodel.compose.viewModel
import com.elriro.app.data.local.AppDatabase
import com.elriro.app.data.local.entity.ChecklistEntity
import com.elriro.app.ui.reports.weekStartOf
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import java.time.LocalDate

/** [dialog]: the item dialog's item, id 0 when new; null when closed. */
data class ChecklistUiState(
    val items: List<ChecklistEntity> = emptyList(),
    val dialog: ChecklistEntity? = null,
    val showWeeklyPrompt: Boolean = false,
)

class ChecklistViewModel(app: Application) : AndroidViewModel(app) {
    private val dao = AppDatabase.getInstance(app).checklistDao()
    private val prefs = app.getSharedPreferences("checklist", 0)
    /**
     * Epoch day of the current week's start, computed once when the view model is created.
     */
    private val week = weekStartOf(LocalDate.now()).toEpochDay()

    // showWeeklyPrompt here: not dismissed this week.
    private val ui = MutableStateFlow(ChecklistUiState(showWeeklyPrompt = prefs.getLong("week", 0) != week))
    /**
     * With week 700 and an item on day 703, the difference 3 lies inside 0..6, so the prompt stays
     * hidden even when it was not dismissed.
     */
    val uiState = combine(dao.observeAll(), ui) { items, s ->
        s.copy(items = items, showWeeklyPrompt = s.showWeeklyPrompt && items.none { it.date - week in 0..6 })
    }.stateIn(viewModelScope, SharingStarted.Eagerly, ChecklistUiState())

    /** Saves the dialog's item, else a new one on each of `days` consecutive days from [date]. */
    fun saveItem(text: String, note: String?, date: LocalDate, tri: Int?, days: Int) {
        // Blank text saves nothing and leaves the dialog open.
        if (text.isBlank()) return
        // With no dialog open, a blank template stands in; a blank note is stored as null.
        val item = (ui.value.dialog ?: ChecklistEntity(text = "", date = 0))
            .copy(text = text, note = note?.ifBlank { null }, date = date.toEpochDay(), tri = tri)
        // An existing item is updated in place. A new one becomes max(1, days) rows, and id 0 lets
        // Room assign each its own id: days 3 from day 700 adds items on 700, 701 and 702, and
        // days 0 still adds one.
        viewModelScope.launch { dao.upsert(if (item.id != 0L) listOf(item) else List(maxOf(1, days)) { item.copy(date = item.date + it) }) }
        // The dialog closes right away, without waiting for the write.
        dismissDialog()
    }

    fun edit(item: ChecklistEntity?) = ui.update { it.copy(dialog = item) }

    fun dismissDialog() = edit(null)

    /**
     * The whole row is written back with done flipped.
     */
    fun toggle(item: ChecklistEntity) = viewModelScope.launch { dao.upsert(listOf(item.copy(done = !item.done))) }

    fun delete(item: ChecklistEntity) = viewModelScope.launch { dao.delete(item) }

    fun dismissWeeklyPrompt() {
        // Remembers the dismissal for this week only; the next week's start differs, so the prompt
        // shows again.
        prefs.edit().putLong("week", week).apply()
        ui.update { it.copy(showWeeklyPrompt = false) }
    }
}

/**
 * Each of these binds a view model and an item into a no-argument callback for one row.
 */
internal class ToggleItemAction(viewModel: ChecklistViewModel, item: ChecklistEntity) : () -> Unit by { viewModel.toggle(item) }

internal class DeleteItemAction(viewModel: ChecklistViewModel, item: ChecklistEntity) : () -> Unit by { viewModel.delete(item) }

internal class EditItemAction(viewModel: ChecklistViewModel, item: ChecklistEntity) : () -> Unit by { viewModel.edit(item) }

/**
 * The priority goes above the text and the note below it, each only when set. The checkbox leads,
 * delete trails, and tapping the row opens the dialog.
 */
@Composable
internal fun ChecklistRow(item: ChecklistEntity, onToggle: () -> Unit, onDelete: () -> Unit, onEdit: () -> Unit) = ListItem(
    { Text(item.text) },
    Modifier.clickable(onClick = onEdit),
    item.tri?.let { { Text("Priority $it") } },
    item.note?.let { { Text(it) } },
    { Checkbox(item.done, { onToggle() }) },
    { TextButton(onDelete) { Text("Delete") } },
)

@Composable
fun ChecklistScreen(onOpenWeeklyPlanner: () -> Unit, viewModel: ChecklistViewModel = viewModel()) {
    val state by viewModel.uiState.collectAsState()
    // Today is added, so its header and add button show even before it has items.
    val dates = (state.items.map { it.date } + LocalDate.now().toEpochDay()).distinct().sorted()
    Page(state, viewModel, dates) { TextButton(onOpenWeeklyPlanner) { Text("Plan the week") } }
    if (state.showWeeklyPrompt) AlertDialog(
        DismissWeeklyPromptAction(viewModel),
        { WeeklyPromptConfirmButton(viewModel, onOpenWeeklyPlanner) },
        dismissButton = { WeeklyPromptDismissButton(viewModel) },
        title = { Text("Plan this week?") },
    )
}

@Composable
fun WeeklyPlannerScreen(onBack: () -> Unit, viewModel: ChecklistViewModel = viewModel()) {
    val state by viewModel.uiState.collectAsState()
    val monday = weekStartOf(LocalDate.now()).toEpochDay()
    // The planner always shows seven consecutive days from the week start, empty ones included.
    Page(state, viewModel, (monday..monday + 6).toList()) { TextButton(onBack) { Text("Back") } }
}

/** Both screens: [dates] (epoch days) with their items, and the item dialog. */
@Composable
private fun Page(state: ChecklistUiState, vm: ChecklistViewModel, dates: List<Long>, top: @Composable () -> Unit) {
    LazyColumn {
        item { top() }
        for (day in dates) {
            val list = state.items.filter { it.date == day }
            // Opens the dialog for a new item on that day; id 0 marks it as new.
            item { TextButton({ vm.edit(ChecklistEntity(text = "", date = day)) }) { Text("${LocalDate.ofEpochDay(day)} +") } }
            items(list.size, ItemKeyAt({ it.id }, list), ItemContentTypeAt(DefaultItemContentType, list)) {
                ChecklistItemContent(it, this, list, vm)
            }
        }
    }
    // Nothing more is drawn while no item is being edited.
    val item = state.dialog ?: return
    // The slots hold text, note, priority as text, and days. They are unkeyed, so they are filled
    // anew each time the dialog opens.
    val f = remember { mutableStateListOf(item.text, item.note.orEmpty(), "${item.tri ?: ""}", "1") }
    AlertDialog(
        DismissDialogAction(vm),
        {
            TextButton({
                // A priority that is outside 1..3 or not a number is saved as none, and an
                // unreadable days count counts as 1.
                SaveItemAction(vm)(f[0], f[1], LocalDate.ofEpochDay(item.date), f[2].toIntOrNull()?.takeIf { it in 1..3 }, f[3].toIntOrNull() ?: 1)
            }, enabled = f[0].isNotBlank()) { Text("Save") }
        },
        text = {
            Column {
                // Days appears only for a new item, since an edit changes one existing row.
                listOf("Text", "Note", "Priority (1-3)", "Days").forEachIndexed { i, label ->
                    if (i < 3 || item.id == 0L) OutlinedTextField(f[i], { f[i] = it }, label = { Text(label) })
                }
            }
        },
    )
}

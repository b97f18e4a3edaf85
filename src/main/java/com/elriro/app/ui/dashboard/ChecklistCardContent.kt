package com.elriro.app.ui.dashboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/**
 * Inhalt der Checklist-Card: liest die heutige Checkliste aus dem UI-State
 * und zeigt sie in [ChecklistCard].
 *
 * @param onNavigateToChecklist Navigation-Callback zum Checklist-Screen.
 *
 * @param uiState Collected UI-State, der den heutigen Checklisten-Fortschritt enthaelt.
 *
 */
internal class ChecklistCardContent(val onNavigateToChecklist: () -> Unit, val uiState: State<DashboardUiState>) {

    @Composable
    operator fun invoke() {
        // Reading uiState.value during composition makes this content recompose whenever the
        // dashboard state changes.
        ChecklistCard(
            checklist = uiState.value.todayChecklist,
            onNavigateToChecklist = onNavigateToChecklist,
        )
    }
}

package com.elriro.app.ui.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.elriro.app.ui.theme.AnimatedAppear

/**
 * Dashboard-Item: blendet die Checklist-Card per [AnimatedAppear] ein.
 *
 * @param onNavigateToChecklist Navigation-Callback zum Checklist-Screen.
 *
 * @param uiState Collected UI-State, der den heutigen Checklisten-Fortschritt enthaelt.
 *
 */
internal class ChecklistAppearItem(val onNavigateToChecklist: () -> Unit, val uiState: State<DashboardUiState>) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The 130 ms delay is 30 ms above the sessions item's 100 ms; the content keeps the same
        // callback and State.
        AnimatedAppear(
            delayMillis = 130,
            content = { ChecklistCardContent(onNavigateToChecklist, uiState)() },
        )
    }
}

/*
 * Passes today's focus from the dashboard state, with the sessions navigation callback, to
 * FocusCard.
 */
package com.elriro.app.ui.dashboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun FocusCardSection(
    onNavigateToSessions: () -> Unit,
    uiState: State<DashboardUiState>
) {
    FocusCard(uiState.value.todayFocus, onNavigateToSessions)
}

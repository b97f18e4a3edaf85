/*
 * Wraps WeeklyHighlightsCard, given the weekly highlights from the state and the reports
 * navigation callback, in AnimatedAppear with a 200 ms delay.
 */
package com.elriro.app.ui.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.elriro.app.ui.theme.AnimatedAppear

@Composable
internal fun LazyItemScope.WeeklyHighlightsItem(
    onNavigateToReports: () -> Unit,
    uiState: State<DashboardUiState>
) {
    AnimatedAppear(delayMillis = 200) {
        WeeklyHighlightsCard(uiState.value.weeklyHighlights, onNavigateToReports)
    }
}

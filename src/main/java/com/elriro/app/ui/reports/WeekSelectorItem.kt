/*
 * Shows the week selector as a lazy list item, labelled with the state's current week start.
 */
package com.elriro.app.ui.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.WeekSelectorItem(
    viewModel: WeeklyReportViewModel,
    uiState: WeeklyReportUiState,
) {
    // Previous and next taps are bound straight to the view model's week-changing methods.
    WeekSelector(
        weekStart = uiState.weekStart,
        onPrevious = viewModel::previousWeek,
        onNext = viewModel::nextWeek,
    )
}

/*
 * Shows the focus section as a lazy list item, passing the entire weekly report state.
 */
package com.elriro.app.ui.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.FocusSectionItem(uiState: WeeklyReportUiState) {
    FocusSection(
        data = uiState,
    )
}

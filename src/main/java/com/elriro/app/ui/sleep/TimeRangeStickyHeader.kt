/*
 * Builds a lazy-list header holding a tab row for choosing between the week and month ranges,
 * drawn on the theme background color.
 */
package com.elriro.app.ui.sleep

import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

@Composable
internal fun TimeRangeStickyHeader(
    uiState: State<SleepUiState>,
    viewModel: SleepViewModel,
): @Composable LazyItemScope.() -> Unit =
    @Composable {
        // WEEK maps to tab 0 and every other range to tab 1, so this index order must match the
        // tab order in TimeRangeTabs.
        val selectedTab =
            if (uiState.value.selectedTimeRange == TimeRange.WEEK) {
                0
            } else {
                1
            }
        TabRow(
            selectedTabIndex = selectedTab,
            modifier = Modifier.background(MaterialTheme.colorScheme.background),
        ) {
            TimeRangeTabs(selectedTab, viewModel)()
        }
    }

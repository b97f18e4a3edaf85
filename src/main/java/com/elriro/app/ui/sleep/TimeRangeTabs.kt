/*
 * Returns the content of a two-tab row, where tab 0 sets TimeRange.WEEK and tab 1 sets
 * TimeRange.MONTH through the view model.
 */
package com.elriro.app.ui.sleep

import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * selectedTab is expected to be 0 or 1 as the sticky header computes it, and any other value
 * leaves both tabs unselected.
 */
@Composable
internal fun TimeRangeTabs(selectedTab: Int, viewModel: SleepViewModel): @Composable () -> Unit =
    {
        Tab(
            selected = selectedTab == 0,
            onClick =
                {
                    viewModel.setTimeRange(TimeRange.WEEK)
                },
            text =
                {
                    Text("این هفته")
                },
        )
        Tab(
            selected = selectedTab == 1,
            onClick =
                {
                    viewModel.setTimeRange(TimeRange.MONTH)
                },
            text =
                {
                    Text("این ماه")
                },
        )
    }

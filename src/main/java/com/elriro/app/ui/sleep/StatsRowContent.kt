/*
 * Returns a lambda that draws StatsRow, and it throws if stats is null when invoked.
 */
package com.elriro.app.ui.sleep

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun StatsRowContent(uiState: State<SleepUiState>): @Composable () -> Unit =
    {
        StatsRow(stats = uiState.value.stats!!)
    }

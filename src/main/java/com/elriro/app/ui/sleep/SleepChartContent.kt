/*
 * Returns a composable lambda that draws SleepChart for the records in the UI state, at full width
 * and a fixed 200 dp height.
 */
package com.elriro.app.ui.sleep

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The state is read inside the returned lambda, so the records come from the moment it is invoked.
 */
@Composable
internal fun SleepChartContent(uiState: State<SleepUiState>): @Composable () -> Unit =
    {
        SleepChart(
            records = uiState.value.records,
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp)
                .padding(horizontal = 16.dp),
        )
    }

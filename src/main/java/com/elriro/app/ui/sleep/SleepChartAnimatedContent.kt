/*
 * Supplies a lazy-list item that shows the sleep chart inside AnimatedAppear with delayMillis 100,
 * building and invoking the chart lambda in place.
 */
package com.elriro.app.ui.sleep

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.elriro.app.ui.theme.AnimatedAppear

@Composable
internal fun SleepChartAnimatedContent(uiState: State<SleepUiState>): @Composable LazyItemScope.() -> Unit =
    @Composable {
        AnimatedAppear(delayMillis = 100) {
            SleepChartContent(uiState)()
        }
    }

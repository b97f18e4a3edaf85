/*
 * Wraps SleepCard, given last night's sleep from the state and the sleep navigation callback, in
 * AnimatedAppear with a 50 ms delay.
 */
package com.elriro.app.ui.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.elriro.app.ui.theme.AnimatedAppear

@Composable
internal fun LazyItemScope.SleepItem(
    onNavigateToSleep: () -> Unit,
    uiState: State<DashboardUiState>
) {
    AnimatedAppear(delayMillis = 50) {
        SleepCard(uiState.value.lastNightSleep, onNavigateToSleep)
    }
}

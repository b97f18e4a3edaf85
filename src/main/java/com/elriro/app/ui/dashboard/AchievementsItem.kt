/*
 * Reads the earned count, total and recent achievements from the dashboard state and passes them
 * to AchievementsCard inside AnimatedAppear.
 */
package com.elriro.app.ui.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.elriro.app.ui.theme.AnimatedAppear

@Composable
internal fun LazyItemScope.AchievementsItem(uiState: State<DashboardUiState>) {
    // At 230 ms, this is the largest delay among these dashboard items.
    AnimatedAppear(delayMillis = 230) {
        AchievementsCard(
            uiState.value.achievementsEarnedCount,
            uiState.value.achievementsTotal,
            uiState.value.recentAchievements
        )
    }
}

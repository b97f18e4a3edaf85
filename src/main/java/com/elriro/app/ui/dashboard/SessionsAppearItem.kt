package com.elriro.app.ui.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.elriro.app.ui.theme.AnimatedAppear

/**
 * Dashboard-Item: blendet den Sessions-Teaser per [AnimatedAppear] ein.
 *
 * @param onNavigateToSessions Navigation-Callback fuer den Sessions-Teaser.
 *
 * @param uiState Collected UI-State des Dashboards.
 *
 */
internal class SessionsAppearItem(val onNavigateToSessions: () -> Unit, val uiState: State<DashboardUiState>) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The 100 ms passed as delayMillis is lower than the 130 ms the checklist item uses, so
        // this teaser's delay ends first.
        AnimatedAppear(
            delayMillis = 100,
            content = { SessionsCardContent(onNavigateToSessions, uiState)() },
        )
    }
}

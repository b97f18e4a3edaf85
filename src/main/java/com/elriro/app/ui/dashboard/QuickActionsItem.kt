package com.elriro.app.ui.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Quick-Actions Item: Schnellzugriffe fuer Sleep, Training und Termine,
 * delegiert an [QuickActionsRow].
 *
 * @param onNavigateToSleep Navigation-Callback fuer den Sleep-Schnellzugriff.
 *
 * @param onNavigateToSessions Navigation-Callback fuer Trainingssitzungen.
 *
 * @param onNavigateToCalendar Navigation-Callback fuer den Kalender-Zugriff.
 *
 */
internal class QuickActionsItem(
    val onNavigateToSleep: () -> Unit,
    val onNavigateToSessions: () -> Unit,
    val onNavigateToCalendar: () -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // All three callbacks are passed unchanged and by name, so reordering the constructor
        // parameters cannot swap the sleep, sessions and calendar targets.
        QuickActionsRow(
            onNavigateToSleep = onNavigateToSleep,
            onNavigateToSessions = onNavigateToSessions,
            onNavigateToCalendar = onNavigateToCalendar,
        )
    }
}

/*
 * Renders a dashboard list row as a text button labelled "Alle Termine" that runs the stored
 * navigation callback when tapped.
 */
package com.elriro.app.ui.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/**
 * Dashboard-Item: TextButton, der zur Kalender-Ansicht navigiert.
 *
 * @param onNavigateToCalendar Navigation-Callback zum Calendar-Tab.
 *
 */
internal class CalendarButtonItem(val onNavigateToCalendar: () -> Unit) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The callback is passed as the click handler itself, so each tap calls
        // onNavigateToCalendar directly.
        TextButton(
            onClick = onNavigateToCalendar,
            content = { Text("Alle Termine") },
        )
    }
}

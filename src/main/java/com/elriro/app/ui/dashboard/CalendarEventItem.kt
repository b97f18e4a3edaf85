package com.elriro.app.ui.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elriro.app.data.local.entity.CalendarEventEntity

/**
 * Zeile der anstehenden Termine: zeigt den Termin am jeweiligen Index
 * mit animierter Platzierung an.
 *
 * @param upcomingEvents Liste der kommenden Kalendereintraege.
 *
 * @param onNavigateToCalendar Navigation-Callback zum Calendar-Tab.
 *
 */
class CalendarEventItem(
    val upcomingEvents: List<CalendarEventEntity>,
    val onNavigateToCalendar: () -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within upcomingEvents, or the lookup throws.
        // animateItem is only reachable inside LazyItemScope, which is why with(scope) is needed
        // to animate this row's placement.
        UpcomingEventItem(upcomingEvents[index], onNavigateToCalendar, with(scope) { Modifier.animateItem() })
    }
}

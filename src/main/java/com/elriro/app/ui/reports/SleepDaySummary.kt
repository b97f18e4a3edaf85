package com.elriro.app.ui.reports

import java.time.LocalDate

/** Sleep summary for a single calendar date. */
data class SleepDaySummary(
    val date: LocalDate,
    val durationMinutes: Int?,
    val qualityRating: Int?,
    val phonePickups: Int?,
)

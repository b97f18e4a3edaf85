package com.elriro.app.ui.reports

import java.time.LocalDate

/** Total focus minutes for a calendar day. */
data class FocusDaySummary(val date: LocalDate, val totalMinutes: Int)

package com.elriro.app.ui.reports

import androidx.compose.ui.graphics.Color

/**
 * File-private, so only code in this file can create or read bars.
 */
private data class BarData(
    val label: String,
    val value: Float,
    val color: Color,
)

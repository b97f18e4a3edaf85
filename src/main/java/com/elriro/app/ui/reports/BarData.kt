package com.elriro.app.ui.reports

import androidx.compose.ui.graphics.Color

/**
 * Internal, so the report's sections can build bars.
 */
internal data class BarData(
    val label: String,
    val value: Float,
    val color: Color,
)

package com.elriro.app.ui.checklist

import androidx.compose.material3.Button
import androidx.compose.runtime.Composable

@Composable
private fun WeeklyPromptConfirmButton(
    viewModel: ChecklistViewModel,
    onNavigateToWeeklyPlanner: () -> Unit
) {
    // Dismisses the prompt before navigating, so the dismissal always runs first.
    Button(onClick = { viewModel.dismissWeeklyPrompt(); onNavigateToWeeklyPlanner() }) {}
}

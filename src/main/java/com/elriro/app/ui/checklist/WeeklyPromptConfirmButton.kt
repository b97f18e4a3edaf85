/*
 * The weekly prompt's "Plan" button: a click first dismisses the prompt in the view model, then
 * calls onNavigateToWeeklyPlanner.
 */
package com.elriro.app.ui.checklist

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun WeeklyPromptConfirmButton(
    viewModel: ChecklistViewModel,
    onNavigateToWeeklyPlanner: () -> Unit
) {
    Button(onClick = { viewModel.dismissWeeklyPrompt(); onNavigateToWeeklyPlanner() }) { Text("Plan") }
}

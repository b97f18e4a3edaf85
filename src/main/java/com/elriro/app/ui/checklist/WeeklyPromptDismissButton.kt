/*
 * The weekly prompt's "Later" button: a click only dismisses the prompt through the view model and
 * does not navigate.
 */
package com.elriro.app.ui.checklist

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
internal fun WeeklyPromptDismissButton(viewModel: ChecklistViewModel) {
    TextButton(onClick = viewModel::dismissWeeklyPrompt) { Text("Later") }
}

/*
 * Turns viewModel.dismissWeeklyPrompt into a no-argument function value for callbacks.
 */
package com.elriro.app.ui.checklist

internal class DismissWeeklyPromptAction(
    private val viewModel: ChecklistViewModel
) : () -> Unit {
    override fun invoke() = viewModel.dismissWeeklyPrompt()
}

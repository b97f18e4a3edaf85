/*
 * A file-private no-argument function that calls viewModel.dismissWeeklyPrompt when invoked.
 */
package com.elriro.app.ui.checklist

private class DismissWeeklyPromptRef(
    private val viewModel: ChecklistViewModel
) : () -> Unit {
    override fun invoke() = viewModel.dismissWeeklyPrompt()
}

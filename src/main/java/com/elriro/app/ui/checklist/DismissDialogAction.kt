/*
 * Turns viewModel.dismissDialog into a no-argument function value for callbacks.
 */
package com.elriro.app.ui.checklist

internal class DismissDialogAction(
    private val viewModel: ChecklistViewModel
) : () -> Unit {
    override fun invoke() = viewModel.dismissDialog()
}

/*
 * A function object that takes the five editor fields and passes them unchanged, in order, to
 * viewModel.saveItem.
 */
package com.elriro.app.ui.checklist

import java.time.LocalDate

internal class SaveItemAction(
    private val viewModel: ChecklistViewModel
) : (String, String?, LocalDate, Int?, Int) -> Unit {
    override fun invoke(text: String, note: String?, date: LocalDate, tri: Int?, days: Int) {
        viewModel.saveItem(text, note, date, tri, days)
    }
}

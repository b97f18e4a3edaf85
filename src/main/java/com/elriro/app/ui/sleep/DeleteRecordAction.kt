/*
 * A no-argument callback that asks the view model to delete one record by its id.
 */
package com.elriro.app.ui.sleep

import com.elriro.app.data.local.entity.SleepRecordEntity

internal class DeleteRecordAction(
    private val viewModel: SleepViewModel,
    private val record: SleepRecordEntity,
) : () -> Unit {
    override fun invoke() {
        viewModel.deleteRecord(record.id)
    }
}

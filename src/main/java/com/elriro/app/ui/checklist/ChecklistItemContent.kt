/*
 * Draws the checklist row for one position in a lazy list. It looks up the item at that index and
 * gives the row toggle, delete and edit callbacks bound to the view model and that item.
 */
package com.elriro.app.ui.checklist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elriro.app.data.local.entity.ChecklistEntity

@Composable
internal fun ChecklistItemContent(
    index: Int,
    scope: LazyItemScope,
    items: List<ChecklistEntity>,
    viewModel: ChecklistViewModel
) {
    // The index must fall within items, or this lookup throws.
    val item = items[index]
    ChecklistRow(
        item = item,
        onToggle = ToggleItemAction(viewModel, item),
        onDelete = DeleteItemAction(viewModel, item),
        onEdit = EditItemAction(viewModel, item),
    )
}

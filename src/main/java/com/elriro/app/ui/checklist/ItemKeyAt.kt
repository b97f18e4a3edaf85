package com.elriro.app.ui.checklist

import com.elriro.app.data.local.entity.ChecklistEntity

// Resolves a list index to the key of the item at that position.
internal class ItemKeyAt(
    private val key: (ChecklistEntity) -> Any,
    private val items: List<ChecklistEntity>
) : (Int) -> Any {
    /**
     * The index must lie within items, or items[index] throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}

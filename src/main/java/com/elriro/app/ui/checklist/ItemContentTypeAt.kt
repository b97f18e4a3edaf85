package com.elriro.app.ui.checklist

import com.elriro.app.data.local.entity.ChecklistEntity

// Resolves a list index to the content type of the item at that position.
internal class ItemContentTypeAt(
    private val contentType: (ChecklistEntity) -> Any?,
    private val items: List<ChecklistEntity>
) : (Int) -> Any? {
    /**
     * Reads items on each call, so the index must lie within items or the lookup throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}

/*
 * Holds one category name with its count; equal only when both fields match.
 */
package com.elriro.app.ui.reports

data class CategoryStat(val category: String, val count: Int)

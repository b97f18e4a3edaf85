/*
 * Keeps a tag's total minutes and its session count together in one value.
 */
package com.elriro.app.ui.reports

data class TagStat(val tag: String, val totalMinutes: Int, val sessionCount: Int)

/*
 * Pairs a navigation screen with its bottom bar label and icon.
 */
package com.elriro.app.navigation

import androidx.compose.ui.graphics.vector.ImageVector

data class BottomNavItem(
    val screen: Screen,
    val label: String,
    val icon: ImageVector
)

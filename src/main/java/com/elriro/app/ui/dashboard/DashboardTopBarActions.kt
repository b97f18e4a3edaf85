/*
 * Places a Settings text button and then a logout icon button in the caller's row, and passes each
 * click straight to the callback the caller supplies.
 */
package com.elriro.app.ui.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.DashboardTopBarActions(onNavigateToSettings: () -> Unit, onLogout: () -> Unit) {
    TextButton(
        onClick = onNavigateToSettings
    ) { Text("Settings") }

    IconButton(
        onClick = onLogout
    ) {
        // The icon button has no text, so this content description is its only label for
        // accessibility services.
        Icon(
            imageVector = Icons.Default.Logout,
            contentDescription = "Logout"
        )
    }
}

/*
 * Shows whether the app may draw over other apps and, on click, opens the system
 * overlay-permission screen scoped to this package by its package URI.
 */
package com.elriro.app.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
fun LazyItemScope.OverlayPermissionItem(context: Context, uiState: State<SettingsUiState>) {
    OverlayPermissionCard(
        canDrawOverlays = uiState.value.canDrawOverlays,
        onClick = {
            // Opens the system screen where the user grants this app the overlay permission
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:${context.packageName}"),
            )
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        },
    )
}

/*
 * Labels the strict-lock button with the action a tap performs, which is the opposite of isActive.
 */
package com.elriro.app.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.StrictLockLabel(isActive: Boolean) {
    Text(
        text = if (isActive) "Disable strict lock" else "Enable strict lock",
    )
}

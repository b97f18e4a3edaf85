/*
 * Provides the building blocks of the settings list. SettingCard lays out an icon, two texts and
 * two optional slots; the time, switch, stepper, overlay, strict-lock and theme cards each fill a
 * slot with one control and report changes only through their callbacks, leaving storage to the
 * caller.
 */
package com.elriro.app.ui.settings

import android.app.TimePickerDialog
import androidx.compose.foundation.layout.*
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elriro.app.R
import com.elriro.app.ui.theme.ThemeMode

// The card of every settings row: [extra] goes below the subtitle, [control] at the end.
@Composable
internal fun SettingCard(
    icon: ImageVector, title: String, subtitle: String,
    extra: @Composable () -> Unit = {}, control: @Composable () -> Unit = {},
) = Card(Modifier.fillMaxWidth()) {
    Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null)
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(title)
            Text(subtitle, style = MaterialTheme.typography.bodySmall)
            extra()
        }
        control()
    }
}

@Composable
fun TimeSettingCard(icon: ImageVector, title: String, subtitle: String, timeMinutes: Int, onChange: (Int) -> Unit) {
    val context = LocalContext.current
    // Times are minutes after midnight: 1350 splits into 22 and 30, and the 24-hour picker sends
    // back hh * 60 + mm, so choosing 07:15 sends 435.
    val (h, m) = timeMinutes / 60 to timeMinutes % 60
    SettingCard(icon, title, subtitle) {
        TextButton({ TimePickerDialog(context, { _, hh, mm -> onChange(hh * 60 + mm) }, h, m, true).show() }) { Text("%02d:%02d".format(h, m)) }
    }
}

@Composable
fun SwitchCard(icon: ImageVector, title: String, subtitle: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) =
    SettingCard(icon, title, subtitle) { Switch(checked, onCheckedChange) }

@Composable
fun StepperCard(
    icon: ImageVector, title: String, subtitle: String, value: Int, unit: String, step: Int, range: IntRange,
    onChange: (Int) -> Unit,
) = SettingCard(icon, title, subtitle) {
    // Each step is clamped to range and the buttons switch off at its ends. With range 5..60, step
    // 5 and value 58, + sends 60 rather than 63; at 60 it is disabled.
    TextButton({ onChange((value - step).coerceIn(range)) }, enabled = value > range.first) { Text("-") }
    Text("$value $unit")
    TextButton({ onChange((value + step).coerceIn(range)) }, enabled = value < range.last) { Text("+") }
}

@Composable
fun OverlayPermissionCard(canDrawOverlays: Boolean, onClick: () -> Unit) = SettingCard(
    Icons.Default.Layers, "Draw over other apps", if (canDrawOverlays) "Allowed" else "Not allowed",
) { TextButton(onClick) { Text("Open") } }

@Composable
fun StrictLockCard(isEnabled: Boolean, onEnable: () -> Unit, onDisable: () -> Unit) = SettingCard(
    Icons.Default.Security, "Strict lock mode", "'Stay locked' locks the screen",
    { Button(if (isEnabled) onDisable else onEnable) { StrictLockLabel(isEnabled) } },
)

@Composable
fun ThemeCard(themeMode: ThemeMode, onSelect: (ThemeMode) -> Unit) = SettingCard(
    Icons.Default.Palette, "Theme", "Applies to the whole app",
    {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            ThemeMode.entries.forEach {
                // Labels come from the enum names, lowercased with a capital first letter, so a
                // name like DARK reads Dark.
                FilterChip(it == themeMode, { onSelect(it) }, { Text(it.name.lowercase().replaceFirstChar(Char::uppercase)) })
            }
        }
    },
)

/**
 * The reset and delete buttons only raise the dialog flags through their callbacks; they change no
 * data themselves.
 */
@Composable
fun SettingsScreenCardContent(
    onNavigateToChangePassword: () -> Unit, onLogout: () -> Unit, uiState: State<SettingsUiState>,
    onShowResetDialogChange: (Boolean) -> Unit, onShowDeleteDialogChange: (Boolean) -> Unit,
) = Column(Modifier.padding(16.dp)) {
    TextButton(onNavigateToChangePassword) { Text("Change password") }
    TextButton(onLogout) { Text("Log out") }
    TextButton({ onShowResetDialogChange(true) }) { Text(stringResource(R.string.settings_reset)) }
    TextButton({ onShowDeleteDialogChange(true) }) { Text(stringResource(R.string.settings_delete)) }
}

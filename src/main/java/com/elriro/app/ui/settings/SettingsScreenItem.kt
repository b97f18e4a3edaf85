/*
 * Shows the settings card as a lazy list item and puts two destructive account actions behind
 * confirmation dialogs. The card content gets setter lambdas that raise local flags. While a flag
 * is true, its AlertDialog is shown. The confirm button clears the flag and then calls the
 * matching callback. Cancel or dismissing clears the flag without calling anything. The flags are
 * held with remember, so they survive recomposition but reset when the item leaves composition.
 */
package com.elriro.app.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import com.elriro.app.R

/**
 * Holds the screen's callbacks and state. Navigation, logout and uiState go straight to the card
 * content, while reset and delete are only reachable through the confirmation dialogs below.
 */
internal class SettingsScreenItem(
    private val onNavigateToChangePassword: () -> Unit,
    private val onLogout: () -> Unit,
    private val uiState: State<SettingsUiState>,
    private val onResetAccount: () -> Unit,
    private val onDeleteAccount: () -> Unit,
) {
    /**
     * The LazyItemScope receiver is not used in the body. It only makes this callable as list item
     * content.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // Each flag is local to this item and is changed only through the lambdas given to the
        // card content or by the dialogs themselves.
        var showResetDialog by remember { mutableStateOf(false) }
        var showDeleteDialog by remember { mutableStateOf(false) }

        Card(
            colors =
                CardDefaults
                    .cardColors(
                        containerColor = MaterialTheme.colorScheme.surfaceVariant,
                    ),
            content = {
                SettingsScreenCardContent(
                    onNavigateToChangePassword = onNavigateToChangePassword,
                    onLogout = onLogout,
                    uiState = uiState,
                    onShowResetDialogChange = { showResetDialog = it },
                    onShowDeleteDialogChange = { showDeleteDialog = it },
                )
            },
        )

        // Reset Account Confirmation Dialog
        if (showResetDialog) {
            // Dismissing the dialog by tapping outside it or pressing back clears the flag just as
            // Cancel does, so onResetAccount runs only from the error-colored confirm button. The
            // flag is cleared before the callback, so the dialog closes on the next recomposition
            // whatever the callback does.
            AlertDialog(
                onDismissRequest = { showResetDialog = false },
                confirmButton = {
                    Button(
                        onClick = {
                            showResetDialog = false
                            onResetAccount()
                        },
                        colors =
                            ButtonDefaults
                                .buttonColors(
                                    containerColor = MaterialTheme.colorScheme.error,
                                ),
                        content = { Text(stringResource(R.string.settings_reset)) },
                    )
                },
                dismissButton = {
                    TextButton(
                        onClick = { showResetDialog = false },
                        content = { Text(stringResource(R.string.action_cancel)) },
                    )
                },
                title = { Text(stringResource(R.string.settings_reset_confirm_title)) },
                text = { Text(stringResource(R.string.settings_reset_confirm_msg)) },
            )
        }

        // Delete Account Confirmation Dialog
        if (showDeleteDialog) {
            // Follows the same rules as the reset dialog, so onDeleteAccount runs only after an
            // explicit confirm, and any dismissal simply hides the dialog.
            AlertDialog(
                onDismissRequest = { showDeleteDialog = false },
                confirmButton = {
                    Button(
                        onClick = {
                            showDeleteDialog = false
                            onDeleteAccount()
                        },
                        colors =
                            ButtonDefaults
                                .buttonColors(
                                    containerColor = MaterialTheme.colorScheme.error,
                                ),
                        content = { Text(stringResource(R.string.settings_delete)) },
                    )
                },
                dismissButton = {
                    TextButton(
                        onClick = { showDeleteDialog = false },
                        content = { Text(stringResource(R.string.action_cancel)) },
                    )
                },
                title = { Text(stringResource(R.string.settings_delete_confirm_title)) },
                text = { Text(stringResource(R.string.settings_delete_confirm_msg)) },
            )
        }
    }
}

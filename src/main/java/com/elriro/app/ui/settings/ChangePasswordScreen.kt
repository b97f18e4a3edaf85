/*
 * Reuses the shared AuthForm for a password change: the two fields go to
 * AuthViewModel.changePassword, and a confirmation message appears once its state reports success.
 */
package com.elriro.app.ui.settings

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.elriro.app.ui.auth.AuthForm
import com.elriro.app.ui.auth.AuthViewModel

@Composable
fun ChangePasswordScreen(onBack: () -> Unit) {
    val authViewModel = viewModel<AuthViewModel>()
    val uiState by authViewModel.uiState.collectAsState()
    // Field values arrive in label order, so it[0] is the current password and it[1] the new one.
    AuthForm(
        "Change password", uiState, listOf("Current password", "New password"), "Change password",
        { authViewModel.changePassword(it[0], it[1]) },
        message = if (uiState.passwordChanged) "Password changed" else null,
    ) { TextButton(onBack) { Text("Back") } }
}

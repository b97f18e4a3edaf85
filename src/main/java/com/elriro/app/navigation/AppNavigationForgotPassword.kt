/*
 * Connects the forgot-password screen to the auth view model and navigation. The screen reads the
 * shared auth UI state, and its callbacks send the reset email, open the reset screen with a
 * token, or go back.
 */
package com.elriro.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.elriro.app.ui.auth.AuthUiState
import com.elriro.app.ui.auth.AuthViewModel
import com.elriro.app.ui.auth.ForgotPasswordScreen

@Composable
fun AnimatedContentScope.AppNavigationForgotPassword(
    entry: NavBackStackEntry,
    authViewModel: AuthViewModel,
    navController: NavHostController,
    uiStateDelegate: State<AuthUiState>,
) {
    val authUi by uiStateDelegate

    // Both exits call consumeForgotPasswordSent and clearError before navigating, so the shared
    // auth state no longer carries them when another screen reads it.
    ForgotPasswordScreen(
        uiState = authUi,
        onSend = { email ->
            authViewModel.forgotPassword(email)
        },
        onOpenResetScreen = { token ->
            authViewModel.consumeForgotPasswordSent()
            authViewModel.clearError()
            navController.navigate(
                Screen.ResetPassword.route(token)
            )
        },
        onBack = {
            authViewModel.consumeForgotPasswordSent()
            authViewModel.clearError()
            navController.popBackStack()
        },
    )
}

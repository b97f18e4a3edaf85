/*
 * Connects the reset-password screen to the auth view model. The token comes from the route
 * arguments, submit sends it with the new password, and going to login clears the reset state.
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
import com.elriro.app.ui.auth.ResetPasswordScreen

@Composable
fun AnimatedContentScope.AppNavigationResetPassword(
    entry: NavBackStackEntry,
    authViewModel: AuthViewModel,
    navController: NavHostController,
    uiStateDelegate: State<AuthUiState>,
) {
    val authUi by uiStateDelegate
    // A missing arguments bundle or token key gives an empty string rather than null.
    val token = entry.arguments?.getString("token").orEmpty()

    ResetPasswordScreen(
        uiState = authUi,
        token = token,
        onSubmit = { resetToken, newPassword ->
            authViewModel.resetPassword(resetToken, newPassword)
        },
        onGoToLogin = {
            authViewModel.consumeResetPasswordSuccess()
            authViewModel.clearError()
            navController.navigate(Screen.Login.route) {
                // Popping up to id 0 inclusively empties the back stack, so back from login cannot
                // return to this flow.
                popUpTo(0) {
                    inclusive = true
                }
            }
        },
    )
}

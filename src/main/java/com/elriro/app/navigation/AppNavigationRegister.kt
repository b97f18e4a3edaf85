/*
 * Shows the registration screen, bound to the shared auth UI state. Submitting passes the email
 * and password to the auth view model, and back pops the back stack.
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
import com.elriro.app.ui.auth.RegisterScreen

@Composable
fun AnimatedContentScope.AppNavigationRegister(
    entry: NavBackStackEntry,
    authViewModel: AuthViewModel,
    navController: NavHostController,
    uiStateDelegate: State<AuthUiState>,
) {
    // Reading through the delegate makes this composable recompose when the state's value changes,
    // so the screen receives the newest value.
    val authUi by uiStateDelegate

    RegisterScreen(
        uiState = authUi,
        onRegister = { email, password ->
            authViewModel.register(
                email = email,
                password = password,
            )
        },
        onBack = {
            navController.popBackStack()
        },
    )
}

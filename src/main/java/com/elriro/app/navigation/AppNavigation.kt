/*
 * Builds the app's navigation: one NavHost holds every screen, and a bottom bar with five tabs
 * shows only on those tabs' routes. A single AuthViewModel, created outside the graph, serves all
 * account screens. Its login state, together with the onboarding setting, decides the home
 * destination. When home changes, as on login, logout or finishing onboarding, the back stack is
 * cleared and the new home is opened.
 */
package com.elriro.app.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.*
import androidx.navigation.compose.*
import com.elriro.app.ui.auth.AuthViewModel
import com.elriro.app.ui.auth.LoginScreen
import com.elriro.app.ui.checklist.WeeklyPlannerScreen
import com.elriro.app.ui.settings.SettingsScreen
import com.elriro.app.util.UserSettings

/**
 * The order here is the order of the bottom bar.
 */
private val tabs = listOf(
    BottomNavItem(Screen.Dashboard, "Home", Icons.Default.Home),
    BottomNavItem(Screen.Sleep, "Sleep", Icons.Default.Bedtime),
    BottomNavItem(Screen.Sessions, "Focus", Icons.Default.Timer),
    BottomNavItem(Screen.Calendar, "Calendar", Icons.Default.DateRange),
    BottomNavItem(Screen.Checklist, "Checklist", Icons.Default.Checklist),
)

/** Switches to a bottom-bar tab, keeping one copy of each tab above the dashboard. */
fun NavHostController.navigateToTab(screen: Screen) = navigate(screen.route) {
    // Popping to the dashboard with saveState stores the left tab's stack, and restoreState brings
    // back the chosen tab's stack.
    popUpTo(Screen.Dashboard.route) { saveState = true }
    // Avoids a second copy of the screen when the current tab is tapped again.
    launchSingleTop = true
    restoreState = true
}

@Composable
fun AppNavigation(settings: UserSettings) {
    val navController = rememberNavController()
    // viewModel() called here, outside the NavHost, takes the activity as its owner, so every
    // destination below shares this instance and its state.
    val authViewModel: AuthViewModel = viewModel()
    // Kept as a State object rather than a value, so destinations can be handed it and read the
    // latest state when they recompose.
    val uiStateDelegate = authViewModel.uiState.collectAsState()
    // Onboarding until it is finished, then login or the dashboard; a change of this clears the stack.
    val home = when {
        !settings.onboardingDone -> Screen.Onboarding.route
        uiStateDelegate.value.isLoggedIn -> Screen.Dashboard.route
        else -> Screen.Login.route
    }
    // The start destination is fixed at the first composition; later changes of home go through
    // the LaunchedEffect instead.
    val start = remember { home }
    val current by navController.currentBackStackEntryAsState()
    Scaffold(
        bottomBar = {
            if (tabs.any { it.screen.route == current?.destination?.route }) {
                NavigationBar {
                    tabs.forEach { tab ->
                        NavigationBarItem(
                            selected = current?.destination?.route == tab.screen.route,
                            onClick = { navController.navigateToTab(tab.screen) },
                            icon = { Icon(tab.icon, contentDescription = null) },
                            label = { Text(tab.label) },
                        )
                    }
                }
            }
        },
    ) { padding ->
        NavHost(navController, startDestination = start, modifier = Modifier.padding(padding)) {
            composable(Screen.Onboarding.route, content = ComposableSingletons.onboardingContent)
            // Opening register or forgot password clears the error first, so a failed login's
            // message does not carry over.
            composable(Screen.Login.route) {
                LoginScreen(
                    uiState = uiStateDelegate.value,
                    onLogin = authViewModel::login,
                    onOpenRegister = {
                        authViewModel.clearError()
                        navController.navigate(Screen.Register.route)
                    },
                    onOpenForgotPassword = {
                        authViewModel.clearError()
                        navController.navigate(Screen.ForgotPassword.route)
                    },
                )
            }
            composable(Screen.Register.route) { AppNavigationRegister(it, authViewModel, navController, uiStateDelegate) }
            composable(Screen.ForgotPassword.route) { AppNavigationForgotPassword(it, authViewModel, navController, uiStateDelegate) }
            // The token path argument is read as a string; Screen.ResetPassword.route(token)
            // builds the matching path.
            composable(Screen.ResetPassword.route, listOf(navArgument("token") { type = NavType.StringType })) {
                AppNavigationResetPassword(it, authViewModel, navController, uiStateDelegate)
            }
            composable(Screen.Dashboard.route) { DashboardDestination(navController, authViewModel).Content(this, it) }
            composable(Screen.Sleep.route, content = ComposableSingletons.sleepContent)
            composable(Screen.Sessions.route, content = ComposableSingletons.sessionsContent)
            composable(Screen.Calendar.route, content = ComposableSingletons.calendarContent)
            composable(Screen.Checklist.route) { ChecklistDestination(navController).Content(this, it) }
            composable(Screen.WeeklyPlanner.route) { WeeklyPlannerScreen(onBack = { navController.popBackStack() }) }
            // Logout, account reset and account deletion act on the shared AuthViewModel; a logout
            // or deletion resets its state, which changes home and triggers the navigation below.
            composable(Screen.Settings.route) {
                SettingsScreen(
                    onBack = { navController.popBackStack() },
                    onOpenChangePassword = { navController.navigate(Screen.ChangePassword.route) },
                    onOpenReminders = { navController.navigate(Screen.Reminders.route) },
                    onLogout = authViewModel::logout,
                    onResetAccount = authViewModel::resetAccount,
                    onDeleteAccount = authViewModel::deleteAccount,
                )
            }
            composable(Screen.Reports.route) { AppNavigationWeeklyReport(it, navController) }
            composable(Screen.ChangePassword.route) { AppNavigationChangePassword(it, navController) }
            composable(Screen.Reminders.route) { AppNavigationReminders(it, navController) }
        }
        // After the NavHost, so that its graph is set when this runs.
        LaunchedEffect(home) {
            // When the current route already is home, as at the first composition, nothing
            // happens. Otherwise popUpTo(0) inclusive drops the whole back stack, so Back cannot
            // return to the previous state's screens. For example, logout sets isLoggedIn to
            // false, home becomes login, and the dashboard stack is dropped.
            if (navController.currentDestination?.route != home) {
                navController.navigate(home) { popUpTo(0) { inclusive = true } }
            }
        }
    }
}

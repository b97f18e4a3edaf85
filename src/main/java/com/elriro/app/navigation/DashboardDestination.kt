/*
 * Connects the dashboard to navigation and authentication. Content builds one remembered callback
 * per destination, plus one for logout, and passes them all to DashboardScreen. Sleep, sessions,
 * calendar and checklist go through navigateToTab. Settings and reports push their routes with a
 * plain navigate call, and logout goes to the held AuthViewModel.
 */
package com.elriro.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.elriro.app.ui.auth.AuthViewModel
import com.elriro.app.ui.dashboard.DashboardScreen

/** الشاشة الرئيسية — [DashboardScreen]. */
class DashboardDestination(
    private val navController: NavHostController,
    private val authViewModel: AuthViewModel,
) {
    @Composable
    fun Content(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Each callback is remembered against navController, so DashboardScreen gets stable
        // lambdas across recompositions.
        val onOpenSleep = remember(navController) {
            {
                navController.navigateToTab(Screen.Sleep)
            }
        }
        val onOpenSessions = remember(navController) {
            {
                navController.navigateToTab(Screen.Sessions)
            }
        }
        val onOpenCalendar = remember(navController) {
            {
                navController.navigateToTab(Screen.Calendar)
            }
        }
        val onOpenChecklist = remember(navController) {
            {
                navController.navigateToTab(Screen.Checklist)
            }
        }
        // Settings and reports push a new back stack entry with navigate instead of going through
        // navigateToTab.
        val onOpenSettings = remember(navController) {
            {
                navController.navigate(Screen.Settings.route)
            }
        }
        val onOpenReports = remember(navController) {
            {
                navController.navigate(Screen.Reports.route)
            }
        }
        // Keyed on authViewModel rather than navController, since this callback only calls logout.
        val onLogout = remember(authViewModel) {
            {
                authViewModel.logout()
            }
        }
        DashboardScreen(
            onOpenSleep = onOpenSleep,
            onOpenSessions = onOpenSessions,
            onOpenCalendar = onOpenCalendar,
            onOpenChecklist = onOpenChecklist,
            onOpenSettings = onOpenSettings,
            onOpenReports = onOpenReports,
            onLogout = onLogout,
        )
    }
}

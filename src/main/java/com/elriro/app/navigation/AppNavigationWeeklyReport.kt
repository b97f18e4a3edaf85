/*
 * Shows the weekly report screen as a navigation destination; its back action pops the current
 * entry off the navigation controller's back stack.
 */
package com.elriro.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.elriro.app.ui.reports.WeeklyReportScreen

@Composable
fun AnimatedContentScope.AppNavigationWeeklyReport(
    entry: NavBackStackEntry,
    navController: NavHostController,
) {
    WeeklyReportScreen(
        onBack = { navController.popBackStack() }
    )
}

/*
 * Renders the checklist tab for navigation by showing ChecklistScreen with a callback that pushes
 * the weekly planner route onto the held NavHostController.
 */
package com.elriro.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.elriro.app.ui.checklist.ChecklistScreen

/** تبويب قائمة المهام — [ChecklistScreen]. */
class ChecklistDestination(
    private val navController: NavHostController,
) {
    @Composable
    fun Content(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Keyed on navController so recompositions reuse one lambda instance until the controller
        // changes.
        val onOpenWeeklyPlanner = remember(navController) {
            {
                navController.navigate(Screen.WeeklyPlanner.route)
            }
        }
        ChecklistScreen(onOpenWeeklyPlanner = onOpenWeeklyPlanner)
    }
}

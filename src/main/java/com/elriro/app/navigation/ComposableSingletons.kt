/*
 * Holds one fixed content lambda per destination. Each lambda ignores its back-stack entry and
 * shows a single screen, so callers pass the same instances instead of creating new ones on every
 * recomposition.
 */
package com.elriro.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.elriro.app.ui.calendar.CalendarScreen
import com.elriro.app.ui.onboarding.OnboardingScreen
import com.elriro.app.ui.sessions.SessionsScreen
import com.elriro.app.ui.sleep.SleepScreen

/**
 * Stable holder for composable lambdas. Prevents lambda recreation on recomposition.
 */
object ComposableSingletons {
    /**
     * This type matches the content parameter of navigation-compose's composable(), so these
     * values can be passed to it directly.
     */
    internal val onboardingContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        OnboardingScreen({})
    }

    internal val sleepContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        SleepScreen()
    }

    internal val sessionsContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        SessionsScreen()
    }

    internal val calendarContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        CalendarScreen()
    }
}

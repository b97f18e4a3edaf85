/*
 * Names each destination by the route string that the NavHost matches.
 */
package com.elriro.app.navigation

import android.net.Uri

sealed class Screen(val route: String) {
    data object Onboarding : Screen("onboarding")
    data object Login : Screen("login")
    data object Register : Screen("register")
    data object ForgotPassword : Screen("forgot_password")
    /**
     * The pattern keeps {token} as an argument placeholder. route(token) fills it and encodes the
     * token, so a value holding '/' or spaces stays one path segment: "a/b" becomes
     * reset_password/a%2Fb.
     */
    data object ResetPassword : Screen("reset_password/{token}") {
        fun route(token: String) = "reset_password/${Uri.encode(token)}"
    }
    data object Dashboard : Screen("dashboard")
    data object Sleep : Screen("sleep")
    data object Sessions : Screen("sessions")
    data object Calendar : Screen("calendar")
    data object Checklist : Screen("checklist")
    data object WeeklyPlanner : Screen("weekly_planner")
    data object Settings : Screen("settings")
    data object Reports : Screen("reports")
    data object ChangePassword : Screen("change_password")
    data object Reminders : Screen("reminders")
}

/*
 * Shows the single welcome page; its button marks onboarding as done in the user settings and then
 * hands control back through onFinish.
 */
package com.elriro.app.ui.onboarding

import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.elriro.app.util.UserSettingsStore

// Storing onboardingDone is what makes the navigation host move on.
@Composable
fun OnboardingScreen(onFinish: () -> Unit) {
    val context = LocalContext.current
    Column(Modifier.padding(32.dp), Arrangement.spacedBy(16.dp)) {
        Text("Welcome", style = MaterialTheme.typography.headlineMedium)
        Text("Track your sleep, focus without your phone and plan your days.")
        Button({
            // The flag is written before onFinish runs, so whatever reacts to onFinish already
            // sees it stored.
            UserSettingsStore(context).update { it.copy(onboardingDone = true) }
            onFinish()
        }) { Text("Get started") }
    }
}

/*
 * Shows the web dashboard hint with open and dismiss actions, and opening the site in a viewing
 * app also dismisses the hint.
 */
package com.elriro.app.ui.dashboard

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun LazyItemScope.WebDashboardHintItem(
    context: Context,
    dismissWebHint: () -> Unit
) {
    val onOpenSite = remember(context, dismissWebHint) {
        {
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the given context is not an
            // Activity.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.web-dashboard.example"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            // Dismissal runs only after startActivity returns, so if the launch throws, the hint
            // stays shown.
            dismissWebHint()
        }
    }
    val onDismiss = remember(dismissWebHint) { { dismissWebHint() } }
    WebDashboardHint(onOpenSite, onDismiss)
}

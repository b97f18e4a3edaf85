/*
 * Builds a lazy-list item that renders SessionControl from the current UI state and routes its
 * start, end and manual-log actions to the view model. The state is read through uiState.value
 * inside the item, so each composition shows the latest session values.
 */
package com.elriro.app.ui.sleep

import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun SessionControlContent(
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    viewModel: SleepViewModel,
    uiState: State<SleepUiState>,
): @Composable LazyItemScope.() -> Unit =
    @Composable {
        SessionControl(
            isSessionActive = uiState.value.isSessionActive,
            sessionStartTime = uiState.value.sessionStartTime,
            pickupEvents = uiState.value.pickupEvents,
            onStartSession =
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // On API 33 and above, tapping start only launches the notification permission
                    // request, and the session is not started here.
                    permissionLauncher.launch(
                        android.Manifest.permission.POST_NOTIFICATIONS,
                    )
                } else {
                    viewModel.startSleepSession()
                }
            },
            onEndSession =
                {
                    viewModel.endSleepSession()
                },
            onManualLog =
                {
                    viewModel.showManualLog()
                },
        )
    }

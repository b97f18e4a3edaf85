/*
 * Shows the syncing flag and last sync time through SyncIndicator, with a refresh action that
 * calls the view model.
 */
package com.elriro.app.ui.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

@Composable
internal fun LazyItemScope.SyncIndicatorItem(viewModel: DashboardViewModel, uiState: State<DashboardUiState>) {
    // Keyed on viewModel, so the same lambda is reused across recompositions until the view model
    // changes.
    val onRefresh = remember(viewModel) { { viewModel.refresh() } }
    SyncIndicator(uiState.value.isSyncing, uiState.value.lastSyncTime, onRefresh)
}

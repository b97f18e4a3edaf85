package com.elriro.app.ui.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

@Composable
internal fun LazyItemScope.SyncIndicatorItem(viewModel: DashboardViewModel, uiState: State<DashboardUiState>) {
    val syncing = uiState.value.isSyncing
    val lastSyncTime = uiState.value.lastSyncTime
    // Keyed on viewModel so SyncIndicator gets the same callback across uiState-driven
    // recompositions.
    val onRefresh = remember(viewModel) { { viewModel.refresh() } }
    SyncIndicator(syncing, lastSyncTime, onRefresh)
}

/*
 * Supplies a lazy-list item that shows the stats row inside AnimatedAppear with its default delay,
 * building and invoking the row lambda in place.
 */
package com.elriro.app.ui.sleep

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.elriro.app.ui.theme.AnimatedAppear

@Composable
internal fun StatsAnimatedContent(uiState: State<SleepUiState>): @Composable LazyItemScope.() -> Unit =
    @Composable {
        AnimatedAppear {
            StatsRowContent(uiState)()
        }
    }

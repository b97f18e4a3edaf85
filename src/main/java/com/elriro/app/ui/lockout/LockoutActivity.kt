/*
 * Shows the full-screen lockout prompt during an active session and acts on the answer: a timed
 * phone break, staying locked, or ending the session when settings allow it. The unlock count is
 * read once in onCreate from the stored ActiveSession.
 */
package com.elriro.app.ui.lockout

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.ui.*
import androidx.lifecycle.lifecycleScope
import com.elriro.app.util.*
import kotlinx.coroutines.launch

class LockoutActivity : ComponentActivity() {
    /**
     * Read lazily on first use and kept; later settings changes do not reach a lockout screen that
     * is already open.
     */
    private val settings by lazy { UserSettingsStore(this).current() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val unlocks = ActiveSession.get(this).pickups.size
        setContent {
            Column(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
                Text("Do you really need your phone?")
                if (settings.showPickupCountOnLockout) Text("Unlocks this session: $unlocks")
                Button(::phoneBreak) { Text("Yes, I need my phone") }
                OutlinedButton({ LockoutAdmin.lockNow(this@LockoutActivity); finish() }) { Text("Stay locked") }
                if (settings.allowEndSessionFromLockout) TextButton({
                    lifecycleScope.launch { ActiveSession.end(this@LockoutActivity); finish() }
                }) { Text("End session early") }
            }
        }
    }

    fun phoneBreak() {
        // The break runs for the grace period from now: with lockoutGraceMinutes of 5, breakUntil
        // is now plus 300,000 ms. The activity closes right after.
        ActiveSession.update(this) { it.copy(breakUntil = System.currentTimeMillis() + settings.lockoutGraceMinutes * 60_000L) }
        finish()
    }
}

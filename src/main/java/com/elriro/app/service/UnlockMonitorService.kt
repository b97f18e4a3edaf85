/*
 * Runs in the foreground during a sleep or focus session and reacts to each device unlock. It
 * records the unlock in the active session and, when the user's settings ask for it and no break
 * is running, opens the lockout screen.
 */
package com.elriro.app.service

import android.app.Service
import android.content.*
import androidx.core.app.NotificationCompat
import com.elriro.app.ui.lockout.LockoutActivity
import com.elriro.app.util.*

class UnlockMonitorService : Service() {
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = onUnlock()
    }

    override fun onCreate() {
        super.onCreate()
        notificationChannel(this)
        // The service enters the foreground as soon as it is created; its ongoing notification
        // stays for as long as it runs.
        startForeground(1, NotificationCompat.Builder(this, CHANNEL_ID).setSmallIcon(android.R.drawable.ic_lock_idle_lock)
            .setContentTitle("Session running").setOngoing(true).build())
        // ACTION_USER_PRESENT reaches only receivers registered at run time.
        registerReceiver(receiver, IntentFilter(Intent.ACTION_USER_PRESENT))
        // Restarted after its process died: stop unless a session runs.
        if (ActiveSession.get(this).run { sleepStart + focusStart } == 0L) stopSelf()
    }

    private fun onUnlock() {
        val now = System.currentTimeMillis()
        // The unlock time is added to the session's pickups before the lockout check, so every
        // unlock is counted.
        val s = ActiveSession.update(this) { it.copy(pickups = it.pickups + now) }
        val settings = UserSettingsStore(this).current()
        // During a sleep session the sleep setting decides. Otherwise the focus setting decides,
        // and only before workEnd; with focus lockout on and now past workEnd, there is no
        // lockout.
        val lockout = if (s.sleepStart > 0) settings.lockoutForSleep else settings.lockoutForFocus && now < s.workEnd
        // A Service is not an activity, so starting one needs FLAG_ACTIVITY_NEW_TASK. Unlocks
        // before breakUntil are counted but not locked out.
        if (lockout && now >= s.breakUntil) startActivity(Intent(this, LockoutActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun onDestroy() {
        // Pairs the registration in onCreate, so the receiver does not outlive the service.
        unregisterReceiver(receiver)
        super.onDestroy()
    }

    // The service is only started, never bound.
    override fun onBind(intent: Intent?) = null
}

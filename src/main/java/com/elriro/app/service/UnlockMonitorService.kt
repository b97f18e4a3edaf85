package com.elriro.app.service

import android.app.*
import android.content.*
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.elriro.app.ui.lockout.LockoutActivity
import com.elriro.app.util.*

/** Runs while a session does: records each unlock and shows the lockout screen when it is on. */
class UnlockMonitorService : Service() {
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = onUnlock()
    }

    override fun onCreate() {
        super.onCreate()
        getSystemService(NotificationManager::class.java)!!
            .createNotificationChannel(NotificationChannel(CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_DEFAULT))
        startForeground(1, NotificationCompat.Builder(this, CHANNEL_ID).setSmallIcon(android.R.drawable.ic_lock_idle_lock)
            .setContentTitle("Session running").setOngoing(true).build())
        // ACTION_USER_PRESENT reaches only receivers registered at run time.
        ContextCompat.registerReceiver(this, receiver, IntentFilter(Intent.ACTION_USER_PRESENT), ContextCompat.RECEIVER_NOT_EXPORTED)
        // Restarted after its process died, it stays only for a session still running.
        if (ActiveSession.get(this).run { sleepStart + focusStart } == 0L) stopSelf()
    }

    private fun onUnlock() {
        val now = System.currentTimeMillis()
        val s = ActiveSession.update(this) { it.copy(pickups = it.pickups + now) }
        val settings = UserSettingsStore(this).current()
        val lockout = if (s.sleepStart > 0) settings.lockoutForSleep else settings.lockoutForFocus && now < s.workEnd
        if (lockout && now >= s.breakUntil) startActivity(Intent(this, LockoutActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun onDestroy() {
        unregisterReceiver(receiver)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?) = null
}

package com.elriro.app.util

import android.content.Context
import android.content.SharedPreferences
import com.elriro.app.ui.theme.ThemeMode
import com.google.gson.Gson
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** The user's settings; bedtime and wake time are minutes of the day. */
data class UserSettings(
    val targetBedtime: Int = 23 * 60,
    val targetWakeTime: Int = 7 * 60,
    val defaultWorkDuration: Int = 25,
    val defaultBreakDuration: Int = 5,
    val lockoutForFocus: Boolean = false,
    val lockoutForSleep: Boolean = false,
    val allowEndSessionFromLockout: Boolean = true,
    val lockoutGraceMinutes: Int = 5,
    val showPickupCountOnLockout: Boolean = true,
    val webDashboardHintSeen: Boolean = false,
    val themeMode: ThemeMode = ThemeMode.SYSTEM,
    val onboardingDone: Boolean = false,
)

/** Keeps [UserSettings] as one JSON value in shared preferences and serves it as a Flow. */
class UserSettingsStore(context: Context) {
    private val prefs = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE)

    fun current(): UserSettings =
        prefs.getString(KEY, null)?.let { Gson().fromJson(it, UserSettings::class.java) } ?: UserSettings()

    val settings: Flow<UserSettings> = prefs.observe(::current)

    fun update(change: (UserSettings) -> UserSettings) {
        prefs.edit().putString(KEY, Gson().toJson(change(current()))).commit()
    }

    private companion object {
        const val KEY = "settings"
    }
}

/** Emits [read]'s value now and again after each change of these preferences. */
fun <T> SharedPreferences.observe(read: () -> T): Flow<T> = callbackFlow {
    val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> trySend(read()) }
    registerOnSharedPreferenceChangeListener(listener)
    send(read())
    awaitClose { unregisterOnSharedPreferenceChangeListener(listener) }
}

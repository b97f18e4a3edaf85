/*
 * Backs the settings list: SettingsViewModel keeps a snapshot of the stored user settings plus two
 * system checks, overlay permission and device-admin status, and rereads that snapshot after every
 * change. SettingsScreen renders the snapshot as a list of items and rereads it whenever the
 * screen resumes.
 */
package com.elriro.app.ui.settings

import android.app.Application
import android.provider.Settings
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.*
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.elriro.app.ui.lockout.LockoutAdmin
import com.elriro.app.ui.theme.ThemeMode
import com.elriro.app.util.*
import kotlinx.coroutines.flow.*

data class SettingsUiState(val user: UserSettings, val themeMode: ThemeMode, val canDrawOverlays: Boolean, val isStrictLockEnabled: Boolean)

class SettingsViewModel(private val app: Application) : AndroidViewModel(app) {
    private val store = UserSettingsStore(app)
    // A copy, not a live view: it changes only when refresh runs, which save and disableStrictLock
    // call after writing.
    private val _uiState = MutableStateFlow(read())
    val uiState = _uiState.asStateFlow()

    private fun read() = store.current().let {
        // The theme comes from the user settings; the other two fields ask the system directly, so
        // they are current only as of the last read.
        SettingsUiState(it, it.themeMode, Settings.canDrawOverlays(app), LockoutAdmin.isEnabled(app))
    }

    fun refresh() { _uiState.value = read() }

    private fun save(change: (UserSettings) -> UserSettings) { store.update(change); refresh() }

    // Reminders are rescheduled after the save, from a ReminderPreferences snapshot taken at that
    // point.
    fun setTargetBedtime(v: Int) {
        save { it.copy(targetBedtime = v) }
        AlarmScheduler(app).applyDailyReminders(ReminderPreferences(app).snapshot())
    }

    fun setTargetWakeTime(v: Int) = save { it.copy(targetWakeTime = v) }
    fun setDefaultWorkDuration(v: Int) = save { it.copy(defaultWorkDuration = v) }
    fun setDefaultBreakDuration(v: Int) = save { it.copy(defaultBreakDuration = v) }
    fun setLockoutForFocus(v: Boolean) = save { it.copy(lockoutForFocus = v) }
    fun setLockoutForSleep(v: Boolean) = save { it.copy(lockoutForSleep = v) }
    fun setAllowEndSessionFromLockout(v: Boolean) = save { it.copy(allowEndSessionFromLockout = v) }
    fun setLockoutGraceMinutes(v: Int) = save { it.copy(lockoutGraceMinutes = v) }
    fun setShowPickupCountOnLockout(v: Boolean) = save { it.copy(showPickupCountOnLockout = v) }
    fun setThemeMode(v: ThemeMode) = save { it.copy(themeMode = v) }

    // Removes this app's device-admin status, then rereads so the strict-lock card shows the
    // result.
    fun disableStrictLock() { LockoutAdmin.disable(app); refresh() }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    onBack: () -> Unit, onOpenChangePassword: () -> Unit, onOpenReminders: () -> Unit,
    onLogout: () -> Unit, onResetAccount: () -> Unit, onDeleteAccount: () -> Unit,
) {
    val vm: SettingsViewModel = viewModel()
    val uiState = vm.uiState.collectAsState()
    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current
    // Overlay permission and device admin are changed in system screens, so each ON_RESUME rereads
    // the state; keying the effect on the lifecycle owner registers the observer again if the
    // owner changes.
    DisposableEffect(owner) {
        val observer = LifecycleEventObserver { _, e -> if (e == Lifecycle.Event.ON_RESUME) vm.refresh() }
        owner.lifecycle.addObserver(observer)
        LifecycleObserverDisposable(owner, observer)
    }
    Scaffold(topBar = { TopAppBar({ Text("Settings") }, navigationIcon = { SettingsBackButton(onBack)() }) }) { padding ->
        val user = uiState.value.user
        // Each item gets the current user settings and the view model, whose setters save and then
        // refresh.
        LazyColumn(Modifier.padding(padding), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            item { BedtimeSettingItem(user, vm) }
            item { WakeTimeSettingItem(user, vm) }
            item { WorkDurationSettingItem(user, vm) }
            item { BreakDurationSettingItem(user, vm) }
            item { LockoutSettingItem(user, vm) }
            item { SleepLockoutItem(user, vm)() }
            item { EndSessionItem(user, vm)() }
            item { PhoneBreakItem(user, vm)() }
            item { UnlockCountItem(user, vm)() }
            item { OverlayPermissionItem(context, uiState) }
            item { StrictLockItem(context, vm, uiState)() }
            item { ThemeModeItem(vm, uiState)() }
            item { TextButton(onOpenReminders) { Text("Reminders") } }
            item { with(SettingsScreenItem(onOpenChangePassword, onLogout, uiState, onResetAccount, onDeleteAccount)) { invoke() } }
        }
    }
}

/*
 * Holds the account state and runs the account calls. Every call goes through request, which marks
 * loading, runs the call on the IO dispatcher, and then applies either the success change or the
 * server's message. A stored token is what makes the user logged in: sign-in stores it and starts
 * syncing, sign-out clears it and stops syncing, and the navigation follows isLoggedIn.
 */
package com.elriro.app.ui.auth

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elriro.app.data.local.AppDatabase
import com.elriro.app.data.remote.*
import com.elriro.app.data.repository.SyncManager
import com.elriro.app.util.TokenManager
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*

data class AuthUiState(
    val isLoggedIn: Boolean = false,
    val isLoading: Boolean = false,
    val error: String? = null,
    val forgotPasswordSent: Boolean = false,
    val resetPasswordSuccess: Boolean = false,
    val passwordChanged: Boolean = false,
)

class AuthViewModel(application: Application) : AndroidViewModel(application) {
    private val tokenManager = TokenManager(application)
    private val api = RetrofitClient.create(tokenManager)
    // A token kept from an earlier run starts the state as logged in.
    private val _uiState = MutableStateFlow(AuthUiState(isLoggedIn = tokenManager.token != null))
    val uiState = _uiState.asStateFlow()

    /** Runs [call] on the server, then shows [onSuccess] or the server's refusal (empty fields included). */
    private fun request(call: suspend () -> Unit, onSuccess: (AuthUiState) -> AuthUiState) {
        // Set before launching, so the button is disabled and the old error is gone from the next
        // frame.
        _uiState.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            // runCatching turns any failure of the call, network or HTTP, into a result rather
            // than letting it escape the coroutine.
            val result = runCatching { withContext(Dispatchers.IO) { call() } }
            _uiState.update { state ->
                result.fold({ onSuccess(state.copy(isLoading = false)) }) { state.copy(isLoading = false, error = it.serverMessage()) }
            }
        }
    }

    private fun signIn(call: suspend () -> TokenResponse) = request({
        // The token is stored before isLoggedIn turns true, so the requests made after sign-in
        // already carry it.
        tokenManager.token = call().token
        SyncManager.schedule(getApplication())
    }) { it.copy(isLoggedIn = true) }

    fun register(email: String, password: String) = signIn { api.register(Credentials(email.trim(), password)) }

    fun login(email: String, password: String) = signIn { api.login(Credentials(email.trim(), password)) }

    fun forgotPassword(email: String) =
        request({ api.forgotPassword(EmailRequest(email.trim())) }) { it.copy(forgotPasswordSent = true) }

    fun resetPassword(code: String, newPassword: String) =
        request({ api.resetPassword(ResetPasswordRequest(code.trim(), newPassword)) }) { it.copy(resetPasswordSuccess = true) }

    fun changePassword(currentPassword: String, newPassword: String) =
        request({ api.changePassword(ChangePasswordRequest(currentPassword, newPassword)) }) { it.copy(passwordChanged = true) }

    /** Deletes the user's data on the server and on this device; the account stays. */
    fun resetAccount() = request({
        api.resetAccount()
        // The server is called first, so a refusal leaves the local tables intact. clearAllTables
        // may not run on the main thread, and request runs it on the IO dispatcher.
        AppDatabase.getInstance(getApplication()).clearAllTables()
    }) { it }

    // Deletion resets the whole state, and with isLoggedIn false the navigation returns to login.
    fun deleteAccount() = request({
        api.deleteAccount()
        AppDatabase.getInstance(getApplication()).clearAllTables()
        signOut()
    }) { AuthUiState() }

    private fun signOut() {
        tokenManager.token = null
        SyncManager.cancel(getApplication())
    }

    fun logout() {
        signOut()
        // Logout needs no server call and resets the state at once.
        _uiState.value = AuthUiState()
    }

    // These reset one-time flags once their screen has acted on them.
    fun consumeForgotPasswordSent() = _uiState.update { it.copy(forgotPasswordSent = false) }

    fun consumeResetPasswordSuccess() = _uiState.update { it.copy(resetPasswordSuccess = false) }

    fun clearError() = _uiState.update { it.copy(error = null) }
}

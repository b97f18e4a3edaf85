package com.elriro.app.ui.auth

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elriro.app.data.local.AppDatabase
import com.elriro.app.data.remote.ChangePasswordRequest
import com.elriro.app.data.remote.Credentials
import com.elriro.app.data.remote.EmailRequest
import com.elriro.app.data.remote.ResetPasswordRequest
import com.elriro.app.data.remote.RetrofitClient
import com.elriro.app.data.remote.serverMessage
import com.elriro.app.data.repository.SyncManager
import com.elriro.app.util.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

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
    private val _uiState = MutableStateFlow(AuthUiState(isLoggedIn = tokenManager.token != null))
    val uiState = _uiState.asStateFlow()

    /** Runs [call] against the server, showing loading and then either [onSuccess] or the server's refusal. */
    private fun request(call: suspend () -> Unit, onSuccess: (AuthUiState) -> AuthUiState) {
        _uiState.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            val result = runCatching { withContext(Dispatchers.IO) { call() } }
            _uiState.update { state ->
                result.fold({ onSuccess(state.copy(isLoading = false)) }) {
                    state.copy(isLoading = false, error = it.serverMessage())
                }
            }
        }
    }

    private fun signIn(email: String, password: String, call: suspend (Credentials) -> String) {
        if (email.isBlank() || password.isBlank()) {
            _uiState.update { it.copy(error = "E-mail and password are required") }
            return
        }
        request({
            tokenManager.token = call(Credentials(email.trim(), password))
            SyncManager.schedule(getApplication())
        }) { it.copy(isLoggedIn = true) }
    }

    fun register(email: String, password: String) = signIn(email, password) { api.register(it).token }

    fun login(email: String, password: String) = signIn(email, password) { api.login(it).token }

    fun forgotPassword(email: String) {
        if (email.isBlank()) return _uiState.update { it.copy(error = "E-mail is required") }
        request({ api.forgotPassword(EmailRequest(email.trim())) }) { it.copy(forgotPasswordSent = true) }
    }

    fun resetPassword(code: String, newPassword: String) {
        if (code.isBlank() || newPassword.isBlank()) return _uiState.update { it.copy(error = "Code and new password are required") }
        request({ api.resetPassword(ResetPasswordRequest(code.trim(), newPassword)) }) { it.copy(resetPasswordSuccess = true) }
    }

    fun changePassword(currentPassword: String, newPassword: String) {
        if (newPassword.isBlank()) return _uiState.update { it.copy(error = "New password is required") }
        request({ api.changePassword(ChangePasswordRequest(currentPassword, newPassword)) }) { it.copy(passwordChanged = true) }
    }

    /** Deletes the user's data on the server and on this device; the account stays. */
    fun resetAccount() = request({
        api.resetAccount()
        AppDatabase.getInstance(getApplication()).clearAllTables()
    }) { it }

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
        _uiState.value = AuthUiState()
    }

    fun consumeForgotPasswordSent() = _uiState.update { it.copy(forgotPasswordSent = false) }

    fun consumeResetPasswordSuccess() = _uiState.update { it.copy(resetPasswordSuccess = false) }

    fun clearError() = _uiState.update { it.copy(error = null) }
}

package com.elriro.app.auth

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.elriro.app.TestServer
import com.elriro.app.awaitUntil
import com.elriro.app.ui.auth.AuthViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class AuthTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val email = "${UUID.randomUUID()}@example.com"

    @Before
    fun start() = TestServer.start()

    // A fresh view model, as after an app start, that has run [action].
    private fun vm(action: AuthViewModel.() -> Unit = {}) =
        AuthViewModel(app).apply { action(); awaitUntil { !uiState.value.isLoading } }.uiState.value

    private fun registered() = vm { register(email, "old") }.also { assertTrue(it.isLoggedIn) }

    @Test
    fun registerKeepsTokenAndRefusesEmptyOrTakenEmail() {
        assertEquals("E-mail and password are required", vm { register(email, "") }.error)
        registered()
        assertTrue(vm().isLoggedIn)
        assertEquals("This e-mail is already registered", vm { register(email, "other") }.error)
    }

    @Test
    fun wrongPasswordIsRefusedAndLogoutForgetsToken() {
        registered()
        vm { logout() }
        assertFalse(vm().isLoggedIn)
        assertEquals("Wrong e-mail or password", vm { login(email, "bad") }.error)
        assertTrue(vm { login(email, "old") }.isLoggedIn)
    }

    @Test
    fun forgotAndResetPassword() {
        registered()
        assertTrue(vm { forgotPassword(email) }.forgotPasswordSent)
        val line = "reset code for $email: "
        awaitUntil { TestServer.log.any { it.startsWith(line) } }
        val code = TestServer.log.first { it.startsWith(line) }.removePrefix(line)
        assertTrue(vm { resetPassword(code, "new") }.resetPasswordSuccess)
        assertTrue(vm { login(email, "new") }.isLoggedIn)
        assertEquals("Wrong e-mail or password", vm { login(email, "old") }.error)
        assertEquals("Wrong or used reset code", vm { resetPassword(code, "again") }.error)
    }

    @Test
    fun changePasswordNeedsCurrentPassword() {
        registered()
        assertEquals("Current password is wrong", vm { changePassword("bad", "new") }.error)
        assertTrue(vm { changePassword("old", "new") }.passwordChanged)
    }

    @Test
    fun deletedAccountCannotLogIn() {
        registered()
        vm { deleteAccount() }
        assertFalse(vm().isLoggedIn)
        assertEquals("Wrong e-mail or password", vm { login(email, "old") }.error)
    }
}

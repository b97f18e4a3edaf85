/*
 * Draws the account screens (login, register, forgot password and reset password) through one form
 * builder. Each screen lists its field labels and, when the button is pressed, receives the
 * entered values in label order. The shared AuthUiState supplies the error text and disables the
 * button while a request runs.
 */
package com.elriro.app.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

// The account screens' form; fields labelled "…password" are hidden.
@Composable
internal fun AuthForm(
    title: String,
    uiState: AuthUiState,
    labels: List<String>,
    button: String,
    onSubmit: (List<String>) -> Unit,
    initial: List<String> = labels.map { "" },
    message: String? = null,
    links: @Composable () -> Unit = {},
) {
    // State is kept per label list, compared by content. The same labels keep their text across
    // recompositions, while a new list, such as the forgot-password form turning from E-mail to
    // Reset code, starts again from initial.
    val values = remember(labels) { initial.toMutableStateList() }
    Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(title, style = MaterialTheme.typography.headlineMedium)
        // Fields are hidden by label suffix: "Password" and "New password" end in password, while
        // "E-mail" and "Reset code" do not.
        labels.forEachIndexed { i, label ->
            OutlinedTextField(
                value = values[i],
                onValueChange = { values[i] = it },
                label = { Text(label) },
                singleLine = true,
                visualTransformation = if (label.endsWith("password", ignoreCase = true)) PasswordVisualTransformation()
                else VisualTransformation.None,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        uiState.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        message?.let { Text(it) }
        // The live list is handed over, so onSubmit reads the values as typed at that moment.
        Button({ onSubmit(values) }, Modifier.fillMaxWidth(), enabled = !uiState.isLoading) { Text(button) }
        links()
    }
}

/**
 * Values arrive as [e-mail, password]; the view model trims the e-mail but not the password.
 */
@Composable
fun LoginScreen(uiState: AuthUiState, onLogin: (String, String) -> Unit, onOpenRegister: () -> Unit, onOpenForgotPassword: () -> Unit) =
    AuthForm("Log in", uiState, listOf("E-mail", "Password"), "Log in", { onLogin(it[0], it[1]) }) {
        TextButton(onOpenRegister) { Text("Create an account") }
        TextButton(onOpenForgotPassword) { Text("Forgot password?") }
    }

@Composable
fun RegisterScreen(uiState: AuthUiState, onRegister: (String, String) -> Unit, onBack: () -> Unit) =
    AuthForm("Create an account", uiState, listOf("E-mail", "Password"), "Register", { onRegister(it[0], it[1]) }) {
        TextButton(onBack) { Text("Back") }
    }

@Composable
fun ForgotPasswordScreen(uiState: AuthUiState, onSend: (String) -> Unit, onOpenResetScreen: (String) -> Unit, onBack: () -> Unit) {
    // Two stages share one screen: before the code is sent the field takes the e-mail, afterwards
    // the reset code, which is trimmed and ignored when blank.
    val sent = uiState.forgotPasswordSent
    AuthForm(
        "Forgot password", uiState, listOf(if (sent) "Reset code" else "E-mail"), if (sent) "Continue" else "Send reset code",
        { if (!sent) onSend(it[0]) else if (it[0].isNotBlank()) onOpenResetScreen(it[0].trim()) },
        message = if (sent) "We sent you a reset code." else null,
    ) { TextButton(onBack) { Text("Back") } }
}

/**
 * After a successful reset the form has no fields and only leads back to login; before that, the
 * code field starts with the token from the route.
 */
@Composable
fun ResetPasswordScreen(uiState: AuthUiState, token: String, onSubmit: (String, String) -> Unit, onGoToLogin: () -> Unit) =
    if (uiState.resetPasswordSuccess) {
        AuthForm("Reset password", uiState, emptyList(), "Go to login", { onGoToLogin() }, message = "Your password has been changed.")
    } else {
        AuthForm(
            "Reset password", uiState, listOf("Reset code", "New password"), "Set password",
            { onSubmit(it[0], it[1]) }, initial = listOf(token, ""),
        )
    }

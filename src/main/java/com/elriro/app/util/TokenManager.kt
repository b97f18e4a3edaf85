package com.elriro.app.util

import android.content.Context

/** Keeps the server's bearer token for the logged-in user; null when logged out. */
class TokenManager(context: Context) {
    private val prefs = context.getSharedPreferences("auth", Context.MODE_PRIVATE)

    var token: String?
        get() = prefs.getString("token", null)
        set(value) {
            prefs.edit().putString("token", value).commit()
        }
}

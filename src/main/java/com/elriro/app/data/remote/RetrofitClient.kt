/*
 * Describes the server's HTTP API and builds its client: bodies go through Gson, and a bearer
 * token is added to every request once one is stored. Account calls return a token or nothing, and
 * the sync calls exchange whole tables. Refused calls surface as exceptions, which serverMessage
 * turns into text for the screens; a JSON body such as {"error":"x"} gives "x", and anything else
 * falls back to the exception's message.
 */
package com.elriro.app.data.remote

import com.elriro.app.data.local.entity.*
import com.elriro.app.util.TokenManager
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.*

data class Credentials(val email: String, val password: String)
/**
 * Register and login both answer with the session token, which the caller stores.
 */
data class TokenResponse(val token: String)
data class EmailRequest(val email: String)
data class ResetPasswordRequest(val code: String, val newPassword: String)
data class ChangePasswordRequest(val currentPassword: String, val newPassword: String)

interface ApiService {
    @POST("auth/register") suspend fun register(@Body body: Credentials): TokenResponse
    @POST("auth/login") suspend fun login(@Body body: Credentials): TokenResponse
    @POST("auth/forgot") suspend fun forgotPassword(@Body body: EmailRequest)
    @POST("auth/reset") suspend fun resetPassword(@Body body: ResetPasswordRequest)
    @POST("auth/change") suspend fun changePassword(@Body body: ChangePasswordRequest)
    // No body is sent; only the Authorization header goes with these requests.
    @POST("account/reset") suspend fun resetAccount()
    @DELETE("account") suspend fun deleteAccount()

    /** Each sync sends every local record and gets back the server's merged records of the user. */
    @POST("sync/sleep") suspend fun syncSleep(@Body records: List<SleepRecordEntity>): List<SleepRecordEntity>
    @POST("sync/sessions") suspend fun syncSessions(@Body records: List<FocusSessionEntity>): List<FocusSessionEntity>
    @POST("sync/events") suspend fun syncEvents(@Body records: List<CalendarEventEntity>): List<CalendarEventEntity>
}

object RetrofitClient {
    /** The server: the system property `elriro.server`, by default port 8080 on this machine. */
    fun baseUrl(): String = System.getProperty("elriro.server") ?: "http://127.0.0.1:8080/"

    fun create(tokenManager: TokenManager): ApiService {
        // The token is read inside the interceptor on every request, not once when the client is
        // built, so logging in or out changes the header of later requests.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val token = tokenManager.token
            val request = chain.request()
            // Without a token, as before login, the request goes out unchanged.
            chain.proceed(
                if (token == null) request
                else request.newBuilder().header("Authorization", "Bearer $token").build(),
            )
        }.build()
        // Retrofit requires a base URL ending in '/', so a value set in the property needs one
        // too.
        return Retrofit.Builder().baseUrl(baseUrl()).client(client)
            .addConverterFactory(GsonConverterFactory.create()).build()
            .create(ApiService::class.java)
    }
}

/** The server's `error` text for a refused request, else the failure's own message. */
fun Throwable.serverMessage(): String =
    (this as? HttpException)?.response()?.errorBody()?.string()
        ?.let { runCatching { JsonParser.parseString(it).asJsonObject["error"].asString }.getOrNull() }
        ?: message ?: "Request failed"

/*
 * Connects the focus-session table to the server. Screens observe the live list, and save writes
 * one row as given. sync uploads every row, deleted ones included, then upserts the server's
 * answer, so its versions replace local rows by id.
 */
package com.elriro.app.data.repository

import com.elriro.app.data.local.SessionDao
import com.elriro.app.data.local.entity.FocusSessionEntity
import com.elriro.app.data.remote.ApiService

class SessionRepository(private val dao: SessionDao, private val api: ApiService) {
    val sessions = dao.observeAll()

    suspend fun save(session: FocusSessionEntity) = dao.upsert(listOf(session))

    suspend fun sync() = dao.upsert(api.syncSessions(dao.all()))
}

/*
 * Connects the sleep table to the server. It works like the session repository, and adds a delete
 * that keeps the row as a mark so the deletion can be synced.
 */
package com.elriro.app.data.repository

import com.elriro.app.data.local.SleepDao
import com.elriro.app.data.local.entity.SleepRecordEntity
import com.elriro.app.data.remote.ApiService

class SleepRepository(private val dao: SleepDao, private val api: ApiService) {
    val records = dao.observeAll()

    suspend fun save(record: SleepRecordEntity) = dao.upsert(listOf(record))

    /**
     * The deletion is stamped now, so it is the newest change to the record and travels with the
     * next sync.
     */
    suspend fun delete(record: SleepRecordEntity) = save(record.copy(deleted = true, updatedAt = System.currentTimeMillis()))

    suspend fun sync() = dao.upsert(api.syncSleep(dao.all()))
}

/*
 * Stores calendar events through the local DAO, syncs them with the API and passes each saved or
 * synced event to the alarm scheduler. Dates are turned into epoch millis at local midnight for
 * range queries.
 */
package com.elriro.app.data.repository

import com.elriro.app.data.local.CalendarEventDao
import com.elriro.app.data.local.entity.CalendarEventEntity
import com.elriro.app.data.remote.ApiService
import com.elriro.app.util.AlarmScheduler
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

// Device time zone, read again on every access.
private val LOCAL_ZONE: ZoneId get() = ZoneId.systemDefault()

/**
 * With the zone at UTC, 1970-01-02 gives 86400000, and toLocalDate maps that value back to the
 * same date.
 */
fun LocalDate.startMillis(): Long = atStartOfDay(LOCAL_ZONE).toInstant().toEpochMilli()

fun Long.toLocalDate(): LocalDate = Instant.ofEpochMilli(this).atZone(LOCAL_ZONE).toLocalDate()

class CalendarRepository(
    private val dao: CalendarEventDao,
    private val api: ApiService,
    private val alarmScheduler: AlarmScheduler,
) {
    fun eventsBetween(from: LocalDate, until: LocalDate) = dao.getEventsForRange(from.startMillis(), until.startMillis())

    suspend fun save(event: CalendarEventEntity) {
        dao.upsert(listOf(event))
        alarmScheduler.schedule(event)
    }

    // Soft delete: the row is kept with the flag set and a fresh timestamp, and still goes through
    // save.
    suspend fun delete(event: CalendarEventEntity) = save(event.copy(deleted = true, updatedAt = System.currentTimeMillis()))

    // Every local row is sent. The returned rows are stored before alarms are scheduled, so a
    // throwing API call stores nothing.
    suspend fun sync() = api.syncEvents(dao.all()).also { dao.upsert(it) }.forEach(alarmScheduler::schedule)
}

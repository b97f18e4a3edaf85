package com.elriro.app.data

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.elriro.app.TestServer
import com.elriro.app.data.local.AppDatabase
import com.elriro.app.data.local.entity.CalendarEventEntity
import com.elriro.app.data.local.entity.SleepRecordEntity
import com.elriro.app.data.remote.Credentials
import com.elriro.app.data.remote.RetrofitClient
import com.elriro.app.data.repository.*
import com.elriro.app.util.AlarmScheduler
import com.elriro.app.util.TokenManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class SyncTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val night = SleepRecordEntity(startTime = 1, endTime = 2, durationMinutes = 480, updatedAt = 1)

    // A device of the user: its own database, the user's token.
    private inner class Client {
        val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
        val api = RetrofitClient.create(TokenManager(app))
        val sleep = SleepRepository(db.sleepDao(), api)
        val events = CalendarRepository(db.calendarEventDao(), api, AlarmScheduler(app))

        suspend fun sync() = SyncManager(sleep, SessionRepository(db.sessionDao(), api), events).syncAll().getOrThrow()
    }

    private fun twoClients(): Pair<Client, Client> = runBlocking {
        TestServer.start()
        val tokens = TokenManager(app)
        tokens.token = RetrofitClient.create(tokens).register(Credentials("${UUID.randomUUID()}@example.com", "pw")).token
        Client() to Client()
    }

    @Test
    fun recordsOfOneClientReachTheOther() = runBlocking {
        val (a, b) = twoClients()
        val event = CalendarEventEntity(title = "Talk", category = "Work", startTime = 1, endTime = 2)
        a.sleep.save(night)
        a.events.save(event)
        a.sync()
        b.sync()
        assertEquals(listOf(night), b.db.sleepDao().all())
        assertEquals(listOf(event), b.db.calendarEventDao().all())
    }

    @Test
    fun deletedRecordStaysDeleted() = runBlocking {
        val (a, b) = twoClients()
        a.sleep.save(night)
        a.sync()
        b.sync()
        b.sleep.delete(night)
        b.sync()
        a.sync()
        b.sync()
        assertEquals(listOf(true, true), listOf(a, b).map { it.db.sleepDao().all().single().deleted })
    }

    @Test
    fun workerRetriesWhenServerIsDown() = runBlocking {
        System.setProperty("elriro.server", "http://127.0.0.1:9/")
        try {
            assertEquals(ListenableWorker.Result.retry(), TestListenableWorkerBuilder<SyncWorker>(app).build().doWork())
        } finally {
            TestServer.start()
        }
    }
}

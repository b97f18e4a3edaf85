package com.elriro.app.checklist

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.elriro.app.awaitUntil
import com.elriro.app.data.local.entity.ChecklistEntity
import com.elriro.app.ui.checklist.ChecklistViewModel
import com.elriro.app.ui.reports.weekStartOf
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class ChecklistTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val vm = ChecklistViewModel(app)
    private val today = LocalDate.now()
    private fun items() = vm.uiState.value.items

    @Test
    fun addEditToggleDeleteAndEmptyTextRefused() {
        vm.saveItem(" ", null, today, null, 1)
        vm.saveItem("Run", null, today, 2, 2)
        awaitUntil { items().size == 2 }
        assertEquals(today.toEpochDay() + 1, items()[1].date)
        vm.edit(items()[0])
        vm.saveItem("Swim", "pool", today, 1, 1)
        awaitUntil { items()[0].text == "Swim" }
        assertEquals(ChecklistEntity(items()[0].id, "Swim", "pool", today.toEpochDay(), 1), items()[0])
        vm.toggle(items()[1])
        awaitUntil { items()[1].done }
        vm.toggle(items()[1])
        awaitUntil { !items()[1].done }
        vm.delete(items()[1])
        awaitUntil { items().size == 1 }
    }

    @Test
    fun weeklyPromptShowsOnceAWeekWhileNothingIsPlanned() {
        val monday = weekStartOf(today)
        vm.saveItem("Later", null, monday.plusDays(7), null, 1)
        awaitUntil { items().size == 1 && vm.uiState.value.showWeeklyPrompt }
        vm.dismissWeeklyPrompt()
        assertFalse(ChecklistViewModel(app).apply { awaitUntil { uiState.value.items.size == 1 } }.uiState.value.showWeeklyPrompt)
        app.getSharedPreferences("checklist", 0).edit().putLong("week", monday.toEpochDay() - 7).commit()
        ChecklistViewModel(app).run { awaitUntil { uiState.value.showWeeklyPrompt } }
    }
}

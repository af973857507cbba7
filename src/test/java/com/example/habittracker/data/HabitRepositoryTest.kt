/*
 * Runs the repository and JournalRepository against the app's own Room database, each test storing
 * its habits first and reading them back through the habits flow or the DAO. The tests cover the
 * export JSON, seeding, completion toggling and media, updating, reordering, deleting with
 * restore, and the journal's ordering.
 */
package com.example.habittracker.data

import com.example.habittracker.AppTestBase
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the jobs rest on, on the app's own Room database. */
class HabitRepositoryTest : AppTestBase() {
    private val today = LocalDate.now()
    /**
     * A getter, so the DAO is fetched from app.database on every use.
     */
    private val dao get() = app.database.habitDao()

    @Test
    fun exportDataListsEveryHabitWithItsCompletionDates() = runBlocking {
        store(
            Habit(name = "Read", emoji = "📚", completedDates = setOf(today, today.minusDays(2))),
            Habit(name = "Walk", emoji = "🚶")
        )
        val json = JSONArray(repository.exportData())
        assertEquals(2, json.length())
        val read = json.getJSONObject(0)
        assertEquals("Read", read.getString("name"))
        assertEquals("📚", read.getString("emoji"))
        val dates = read.getJSONArray("completedDates")
        // Dates come out oldest first as ISO strings, whatever order the set was given in.
        assertEquals(listOf(today.minusDays(2).toString(), today.toString()), List(dates.length()) { dates.getString(it) })
        // A habit with no completions still gets an empty completedDates array.
        assertEquals(0, json.getJSONObject(1).getJSONArray("completedDates").length())
    }

    @Test
    fun seedDefaultHabitsStoresTheFiveSamplesWithTheirCompletions() = runBlocking {
        repository.seedDefaultHabits()
        val habits = repository.habits.first()
        assertEquals(listOf("Morning Meditation", "Exercise", "Read 30 mins", "Drink Water", "Practice Guitar"), habits.map { it.name })
        assertEquals(listOf(3, 2, 5, 1, 2), habits.map { it.completedDates.size })
        // All five completions of "Read 30 mins" count toward its streak.
        assertEquals(5, habits.first { it.name == "Read 30 mins" }.currentStreak)
    }

    @Test
    fun toggleAddsThenRemovesTheDaysCompletion() = runBlocking {
        store(Habit(id = "h", name = "Read", emoji = "📚"))
        // The result is true when the call adds the day's completion and false when it removes it.
        assertTrue(repository.toggleHabitCompletion("h", today))
        assertEquals(setOf(today), repository.habits.first().single().completedDates)
        assertFalse(repository.toggleHabitCompletion("h", today))
        assertTrue(repository.habits.first().single().completedDates.isEmpty())
    }

    @Test
    fun mediaIsWrittenOntoTheCompletionOfThatDay() = runBlocking {
        store(Habit(id = "h", name = "Read", emoji = "📚", completedDates = setOf(today)))
        // No date is passed in; the media lands on today's completion.
        repository.addCompletionMedia("h", "content://photo/1", "felt great")
        val completion = repository.getCompletion("h", today)!!
        assertEquals("content://photo/1", completion.photoUri)
        assertEquals("felt great", completion.note)
        // Nulls overwrite the earlier note rather than leaving it in place.
        repository.addCompletionMedia("h", null, null)
        assertNull(repository.getCompletion("h", today)!!.note)
        // There is no completion yesterday, and adding media did not create one.
        assertNull(repository.getCompletion("h", today.minusDays(1)))
    }

    @Test
    fun updateKeepsIdCreationDateAndPosition() = runBlocking {
        store(Habit(name = "A", emoji = "🅰️"), Habit(id = "b", name = "B", emoji = "🅱️", createdAt = today.minusDays(9)))
        // The habit passed in carries no createdAt or position; the stored ones must survive the
        // update.
        repository.updateHabit(
            Habit(id = "b", name = "Bee", emoji = "🐝", scheduleType = "specific_days", scheduleDays = setOf(1, 3), streakFreezes = 2)
        )
        val b = repository.habits.first()[1]
        assertEquals("b", b.id)
        assertEquals("Bee", b.name)
        assertEquals(today.minusDays(9), b.createdAt)
        assertEquals(setOf(1, 3), b.scheduleDays)
        assertEquals(2, b.streakFreezes)
        // B was stored second, so its orderIndex stays 1.
        assertEquals(1, dao.getHabitById("b")!!.orderIndex)
    }

    @Test
    fun reorderStoresTheNewOrder() = runBlocking {
        store(Habit(name = "A", emoji = "🅰️"), Habit(name = "B", emoji = "🅱️"), Habit(name = "C", emoji = "©️"))
        val (a, b, c) = repository.habits.first()
        repository.reorderHabits(listOf(c, a, b))
        assertEquals(listOf("C", "A", "B"), repository.habits.first().map { it.name })
    }

    @Test
    fun deleteCascadesToCompletionsAndRestoreBringsThemBack() = runBlocking {
        val read = Habit(id = "h", name = "Read", emoji = "📚", completedDates = setOf(today, today.minusDays(1)))
        store(read, Habit(name = "Walk", emoji = "🚶"))
        repository.deleteHabit("h")
        // Walk had no completions, so an empty list means all of h's were removed with it.
        assertTrue(dao.getAllCompletions().first().isEmpty())
        repository.restoreHabit(read)
        val restored = repository.habits.first()
        // The restored habit goes to the end, after Walk, and its completions come back from
        // read.completedDates.
        assertEquals(listOf("Walk", "Read"), restored.map { it.name })
        assertEquals(read.completedDates, restored[1].completedDates)
    }

    @Test
    fun journalEntriesComeNewestFirstAndCanBeDeleted() = runBlocking {
        val journal = JournalRepository(dao)
        journal.addEntry(JournalEntry(id = "old", text = "old", date = today.minusDays(1)))
        // Given no date, this entry still sorts ahead of yesterday's.
        journal.addEntry(JournalEntry(id = "new", text = "new", mood = "😌"))
        assertEquals(listOf("new", "old"), journal.entries.first().map { it.id })
        journal.deleteEntry("new")
        assertEquals(listOf("old"), journal.entries.first().map { it.id })
    }
}

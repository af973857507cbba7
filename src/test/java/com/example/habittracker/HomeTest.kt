/*
 * Checks the home screen end to end: the day's list, completing habits, the week strip, search and
 * category filters, adding, energy, swipe-to-delete with undo, and reordering. Tests store habits
 * through the repository, launch the activity and then poll the database with waitFor, because
 * writes do not finish on the test thread. Photo picks are answered through Robolectric's shadow
 * activity with fixed content URIs. Checks on tomorrow are skipped on Sundays and checks on
 * yesterday on Mondays.
 */
package com.example.habittracker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.lifecycle.ViewModelProvider
import com.example.habittracker.data.Habit
import com.example.habittracker.ui.components.dailyQuote
import com.example.habittracker.ui.viewmodel.HabitViewModel
import java.time.DayOfWeek
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HomeTest : AppTestBase() {
    private val today = LocalDate.now()
    /**
     * Done yesterday and the day before but not today, which the list shows as a 2 day streak.
     */
    private val read = Habit(id = "read", name = "Read", emoji = "📚", category = "learning", completedDates = setOf(today.minusDays(1), today.minusDays(2)), streakFreezes = 1)
    private val walk = Habit(id = "walk", name = "Walk", emoji = "🚶", category = "fitness")

    private fun completion(id: String, date: LocalDate = today) = runBlocking { repository.getCompletion(id, date) }

    @Test
    fun listShowsTodaysScheduledHabitsWithStreakTipAndEmptyState() {
        launch()
        waitForText("No habits yet")
        // Habits are stored after launch, so the list must update from the database without a
        // restart; Swim is scheduled only on tomorrow's weekday, for example {3} on a Tuesday, so
        // it stays hidden today.
        store(read, walk, Habit(name = "Swim", emoji = "🏊", scheduleType = "specific_days", scheduleDays = setOf(today.plusDays(1).dayOfWeek.value)))
        waitForText("Walk")
        rule.onNodeWithText("Read").assertExists()
        rule.onNodeWithText("2 day streak").assertExists()
        rule.onNodeWithText("Swim").assertDoesNotExist()
        // dailyQuote() is called in the test too, so this holds as long as both calls see the same
        // day.
        rule.onNodeWithText(dailyQuote()).assertExists()
        rule.onNodeWithText("No habits yet").assertDoesNotExist()
    }

    @Test
    fun tappingTodayCompletesWithConfettiAndSavesANoteAndPhoto() {
        store(walk)
        launch()
        waitForText("Walk")
        click("Walk")
        // A tap on today's habit stores a completion and opens the note sheet headed "🚶 Walk
        // done!".
        waitFor { completion("walk") != null }
        waitForText("🚶 Walk done!")
        rule.onNodeWithText("Quick note (optional)...").performTextInput("Around the park")
        click("Add photo")
        val shadow = shadowOf(activity())
        // The picker starts an activity for a result, and receiveResult hands the picked URI back
        // as if that activity had returned it.
        val request = shadow.nextStartedActivityForResult
        shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/picker/7")))
        rule.onNodeWithContentDescription("Photo of Walk").assertExists()
        rule.onNodeWithContentDescription("Remove").performClick()
        rule.onNodeWithContentDescription("Photo of Walk").assertDoesNotExist()
        // Only the second pick, 8, is saved, because the first was removed.
        click("Add photo")
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/picker/8")))
        click("Save")
        waitFor { completion("walk")?.note == "Around the park" }
        assertEquals("content://media/picker/8", completion("walk")!!.photoUri)
        // A second tap on a completed habit removes today's completion.
        click("Walk")
        waitFor { completion("walk") == null }
    }

    @Test
    fun skipClosesTheSheetWithoutMedia() {
        store(walk)
        launch()
        waitForText("Walk")
        click("Walk")
        waitForText("🚶 Walk done!")
        click("Skip")
        rule.onNodeWithText("🚶 Walk done!").assertDoesNotExist()
        // Skip keeps the completion but saves no note.
        assertNull(completion("walk")!!.note)
    }

    @Test
    fun weekStripPicksAPastDayButNoFutureOne() {
        store(walk)
        launch()
        waitForText("Walk")
        if (today.dayOfWeek != DayOfWeek.SUNDAY) {
            // Tomorrow cannot be selected, so "Today" stays shown.
            click(today.plusDays(1).dayOfMonth.toString())
            rule.onNodeWithText("Today").assertExists()
        }
        if (today.dayOfWeek != DayOfWeek.MONDAY) {
            val yesterday = today.minusDays(1)
            click(yesterday.dayOfMonth.toString())
            rule.onNodeWithText("Today").assertDoesNotExist()
            // Writes the completion under yesterday's date and leaves today's empty.
            click("Walk")
            waitFor { completion("walk", yesterday) != null }
            // Only a completion today offers the note sheet.
            rule.onNodeWithText("🚶 Walk done!").assertDoesNotExist()
            assertNull(completion("walk"))
        }
    }

    @Test
    fun searchAndCategoryFilterTogether() {
        store(read, walk, Habit(name = "Weights", emoji = "💪", category = "fitness"))
        launch()
        waitForText("Walk")
        // Search ignores case: "w" matches Walk and Weights but not Read.
        rule.onNodeWithText("Search habits...").performTextInput("w")
        rule.onNodeWithText("Read").assertDoesNotExist()
        rule.onNodeWithText("Walk").assertExists()
        rule.onNodeWithText("Weights").assertExists()
        // The filters combine, so Health together with "w" hides both matches.
        click("🍎 Health")
        rule.onNodeWithText("Walk").assertDoesNotExist()
        click("💪 Fitness")
        rule.onNodeWithText("Weights").assertExists()
        // Clearing the search keeps the Fitness filter, so Read, a learning habit, stays hidden
        // until All is picked.
        rule.onNodeWithContentDescription("Clear").performClick()
        rule.onNodeWithText("Read").assertDoesNotExist()
        click("All")
        rule.onNodeWithText("Read").assertExists()
    }

    @Test
    fun addHabitFromATemplateOrByNameButNotBlank() {
        launch()
        waitForText("No habits yet")
        rule.onNodeWithContentDescription("Add Habit").performClick()
        click("🧘 Meditate")
        waitFor { stored().map { it.name } == listOf("Meditate") }
        rule.onNodeWithContentDescription("Add Habit").performClick()
        rule.onNodeWithText("Add").assertIsNotEnabled()
        // Blank text keeps Add off; typing "Stretch" after it gives "   Stretch", which is stored
        // trimmed and with the ✨ emoji.
        rule.onNodeWithText("Habit name").performTextInput("   ")
        rule.onNodeWithText("Add").assertIsNotEnabled()
        rule.onNodeWithText("Habit name").performTextInput("Stretch")
        click("Add")
        waitFor { stored().size == 2 }
        assertEquals("Stretch" to "✨", stored()[1].let { it.name to it.emoji })
    }

    @Test
    fun energyIsKeptPerDayAndSuggestionsAddHabits() {
        val yesterday = today.minusDays(1)
        // Energy prefs are keyed by ISO date, as LocalDate.toString() gives it.
        app.getSharedPreferences("energy", 0).edit().putString(yesterday.toString(), "low").commit()
        launch()
        waitForText("How's your energy today?")
        click("Medium")
        rule.onNodeWithText("Saved ✓").assertExists()
        assertEquals("medium", app.getSharedPreferences("energy", 0).getString(today.toString(), null))
        rule.onAllNodesWithContentDescription("Add as habit")[0].performClick()
        rule.mainClock.advanceTimeBy(1_000)
        waitFor { stored().size == 1 }
        // the suggestion and the new card
        waitFor { rule.onAllNodesWithText(stored().single().name).fetchSemanticsNodes().size == 2 }
        if (today.dayOfWeek != DayOfWeek.MONDAY) {
            click(yesterday.dayOfMonth.toString())
            rule.onNodeWithText("Energy that day").assertExists()
            rule.onNodeWithText("💜 Be gentle with yourself today").assertExists()
            // A past day's energy is read-only here: tapping High leaves yesterday's "low" in
            // place.
            click("High")
            assertEquals("low", app.getSharedPreferences("energy", 0).getString(yesterday.toString(), null))
        }
    }

    @Test
    fun swipeDeletesAndUndoRestoresWithCompletions() {
        store(read, walk)
        launch()
        waitForText("Read")
        rule.onNodeWithText("Read").performTouchInput { swipeLeft() }
        waitForText("📚 Read deleted")
        assertEquals(listOf("Walk"), stored().map { it.name })
        click("Undo")
        // Undo must bring back the habit with its completed dates, not just its row.
        waitFor { stored().find { it.id == "read" }?.completedDates == read.completedDates }

        rule.onNodeWithText("Walk").performTouchInput { swipeLeft() }
        waitForText("🚶 Walk deleted")
        // Advancing the compose clock by 10 seconds lets the undo offer expire, after which the
        // view model's undoEvent goes back to null.
        rule.mainClock.advanceTimeBy(10_000)
        // ViewModelProvider on the activity returns the instance the screen already uses.
        val viewModel = ViewModelProvider(activity())[HabitViewModel::class.java]
        waitFor { viewModel.undoEvent.value == null }
        rule.onNodeWithText("🚶 Walk deleted").assertDoesNotExist()
    }

    @Test
    fun reorderedHabitsKeepTheirOrderAfterARestart() {
        store(read, walk)
        launch()
        waitForText("Read")
        click("Reorder")
        rule.onNodeWithContentDescription("Move Walk up").performClick()
        waitFor { stored().map { it.name } == listOf("Walk", "Read") }
        // A fresh launch reads the order back from the database.
        scenario.close()
        launch()
        waitForText("Read")
        // A smaller y in root coordinates means higher on the screen.
        val top = { name: String -> rule.onNodeWithText(name).fetchSemanticsNode().positionInRoot.y }
        assert(top("Walk") < top("Read"))
    }
}

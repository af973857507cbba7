/*
 * Checks the habit detail and editor screens through the running activity. Each test stores habits
 * through the repository before launch, opens the detail by long-pressing a card, and reads the
 * database back to check what was saved.
 */
package com.example.habittracker

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import com.example.habittracker.data.Habit
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class DetailEditTest : AppTestBase() {
    private val today = LocalDate.now()
    /**
     * Done today and yesterday; the fixed id lets the edit test confirm that the saved row is the
     * same habit.
     */
    private val read = Habit(id = "read", name = "Read", emoji = "📚", completedDates = setOf(today, today.minusDays(1)))

    private fun openDetail(name: String) {
        waitForText(name)
        // A long press, not a tap, opens the detail; a plain tap completes the habit.
        rule.onNodeWithText(name).performTouchInput { longClick() }
        rule.waitForIdle()
    }

    @Test
    fun longPressOpensTheDetailWithStatsNotesAndPhotos() {
        store(read, Habit(name = "Walk", emoji = "🚶"))
        // The media belongs to yesterday, so a photo shows for that day and none for today.
        runBlocking { repository.addCompletionMedia("read", "content://media/picker/3", "Two chapters", today.minusDays(1)) }
        launch()
        openDetail("Read")
        waitForText("Two chapters")
        rule.onNodeWithText("Day streak").assertExists()
        rule.onNodeWithText("Total done").assertExists()
        rule.onNodeWithContentDescription("Photo of ${today.minusDays(1)}").assertExists()
        rule.onNodeWithContentDescription("Photo of $today").assertDoesNotExist()
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithText("Walk").assertExists()
        openDetail("Walk")
        rule.onNodeWithText("No completions yet").assertExists()
        // The system back press must leave the detail the same way the Back icon did.
        activity().onBackPressedDispatcher.onBackPressed()
        rule.waitForIdle()
        rule.onNodeWithText("Read").assertExists()
    }

    @Test
    fun editStoresSpecificDaysAndTheOtherFields() {
        store(read)
        launch()
        openDetail("Read")
        rule.onNodeWithContentDescription("Edit Habit").performClick()
        rule.onNodeWithContentDescription("Clear").performClick()
        // With the name cleared, Save stays off; typing then gives "Read more".
        rule.onNodeWithText("Save Changes").assertIsNotEnabled()
        rule.onNodeWithText("Name").performTextInput("Read more")
        click("💪 Fitness")
        click("Specific days")
        // Days are stored as DayOfWeek values, so Mon and Fri are saved as {1, 5}.
        click("Mon")
        click("Fri")
        // onNode fails unless exactly one toggleable node is shown; the isNegative check below
        // shows that this is the switch it flips.
        rule.onNode(isToggleable()).performClick()
        rule.onAllNodesWithText("−")[0].performClick() // target 7 -> 6
        rule.onAllNodesWithText("+")[1].performClick() // freezes 0 -> 1
        click("Save Changes")
        // Waits for the write to reach the database, then reads the row once for all checks.
        waitFor { stored().single().name == "Read more" }
        val saved = stored().single()
        assertEquals("read", saved.id)
        assertEquals("fitness", saved.category)
        assertEquals("specific_days", saved.scheduleType)
        assertEquals(setOf(1, 5), saved.scheduleDays)
        assertEquals(6, saved.targetDaysPerWeek)
        assertEquals(1, saved.streakFreezes)
        assertEquals(true, saved.isNegative)
        // Editing must leave the completion history as it was.
        assertEquals(read.completedDates, saved.completedDates)
        // Back on the detail screen, showing the saved name.
        rule.onNodeWithContentDescription("Edit Habit").assertExists()
    }

    @Test
    fun backLeavesTheEditorWithoutSaving() {
        store(read)
        launch()
        openDetail("Read")
        rule.onNodeWithContentDescription("Edit Habit").performClick()
        // Edits made here must not reach the database when the editor is left by Back.
        rule.onNodeWithText("Name").performTextInput(" later")
        rule.onNodeWithText("Every day").performClick()
        rule.onNodeWithContentDescription("Back").performClick()
        rule.waitForIdle()
        assertEquals("Read", stored().single().name)
        rule.onNodeWithContentDescription("Edit Habit").assertExists()
    }
}

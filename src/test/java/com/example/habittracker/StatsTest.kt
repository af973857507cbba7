/*
 * Checks the Stats tab's figures and the achievement rules against habits stored before launch.
 * Two tests read the rendered screen, and one calls computeAchievements directly with no UI at
 * all.
 */
package com.example.habittracker

import androidx.compose.ui.test.onNodeWithText
import com.example.habittracker.data.Habit
import com.example.habittracker.ui.components.computeAchievements
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test

class StatsTest : AppTestBase() {
    @Test
    fun statsTabShowsFiguresOfStoredHabits() {
        val today = LocalDate.now()
        store(
            Habit(name = "Read", emoji = "📚", completedDates = setOf(today, today.minusDays(1), today.minusDays(2))),
            Habit(name = "Walk", emoji = "🚶", completedDates = setOf(today.minusDays(1)))
        )
        launch()
        click("Stats")
        // "1/2": of the two habits only Read is done today.
        waitForText("1/2")
        rule.onNodeWithText("Best Streak").assertExists()
        // Read is done on today, yesterday and the day before, which is a 3-day streak; Walk's
        // totals give 3 and 1.
        rule.onNodeWithText("🔥 3 days").assertExists()
        rule.onNodeWithText("3 total").assertExists()
        rule.onNodeWithText("1 total").assertExists()
        rule.onNodeWithText("Monthly Activity").assertExists()
        // First Seed and On Fire
        rule.onNodeWithText("2 / 12 Unlocked").assertExists()
    }

    @Test
    fun tiedWeekdaysShowDifferentBestAndWorstDays() {
        val today = LocalDate.now()
        store(Habit(name = "Read", emoji = "📚", completedDates = setOf(today, today.minusDays(1))))
        launch()
        click("Stats")
        waitForText("📉 Needs Work")
        listOf(today, today.minusDays(1)).forEach {
            rule.onNodeWithText(it.dayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault())).assertExists()
        }
    }

    @Test
    fun perfectWeekNeedsEveryHabitDone() {
        val done = Habit(name = "Read", emoji = "📚", targetDaysPerWeek = 1, completedDates = setOf(LocalDate.now()))
        // single throws unless exactly one achievement is titled "Perfect Week".
        val perfectWeek = { habits: List<Habit> -> computeAchievements(habits).single { it.title == "Perfect Week" }.isUnlocked }
        // Both habits target one day a week, but Walk has no completion, so the week is not
        // perfect.
        assertEquals(false, perfectWeek(listOf(done, Habit(name = "Walk", emoji = "🚶", targetDaysPerWeek = 1))))
        assertEquals(true, perfectWeek(listOf(done, done.copy(name = "Walk"))))
        // With no habits at all, the achievement stays locked.
        assertEquals(false, perfectWeek(emptyList()))
    }
}

package com.example.habittracker

import androidx.compose.ui.test.onNodeWithText
import com.example.habittracker.data.Habit
import java.time.LocalDate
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
        waitForText("1/2")
        rule.onNodeWithText("Best Streak").assertExists()
        rule.onNodeWithText("🔥 3 days").assertExists()
        rule.onNodeWithText("3 total").assertExists()
        rule.onNodeWithText("1 total").assertExists()
        rule.onNodeWithText("Monthly Activity").assertExists()
        // First Seed and On Fire
        rule.onNodeWithText("2 / 12 Unlocked").assertExists()
    }
}

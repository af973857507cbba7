/*
 * Walks the first-run onboarding pages and habit picker, then checks which habits reach the
 * database. One test pages forward and back, picks two habits and advances the main clock past the
 * success overlay before looking for the stored habits; the other skips and relaunches to show
 * onboarding stays gone.
 */
package com.example.habittracker

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class OnboardingTest : AppTestBase() {
    @Test
    fun pickedHabitsAreCreatedInTapOrderAfterTheSuccessOverlay() {
        launch(onboarded = false)
        click("Next")
        rule.onNodeWithText("Grow Your Streaks").assertIsDisplayed()
        click("Back")
        rule.onNodeWithText("Nurture Your Habits").assertIsDisplayed()
        // From the first page, three taps on Next reach the habit picker.
        repeat(3) { click("Next") }
        rule.onNodeWithText("Pick a few to get started").assertExists()
        rule.onNodeWithText("Skip for now").assertExists()
        click("Read")
        click("Meditate")
        rule.onNodeWithText("2 selected").assertExists()
        rule.onNodeWithText("Good start! A few more won't hurt").assertExists()
        click("Let's Go! 🌱 (2 selected)")
        rule.onNodeWithText("You're all set!").assertExists()
        // Moves the Compose clock 2.5 s ahead to get past the overlay; the stored habits are
        // awaited only after that.
        rule.mainClock.advanceTimeBy(2_500)
        waitFor { stored().size == 2 }
        // Stored order matches tap order, not the order on screen.
        assertEquals(listOf("Read", "Meditate"), stored().map { it.name })
        waitForText("Home")
    }

    @Test
    fun skipCreatesNoHabitsAndLaterLaunchesOpenTheTabs() {
        launch(onboarded = false)
        click("Skip")
        waitForText("No habits yet")
        assertTrue(stored().isEmpty())
        scenario.close()
        // Relaunches MainActivity directly, so the second run starts from whatever state the skip
        // left behind.
        scenario = androidx.test.core.app.ActivityScenario.launch(MainActivity::class.java)
        rule.onNodeWithText("Nurture Your Habits").assertDoesNotExist()
        rule.onNodeWithText("Stats").assertExists()
    }
}

package com.example.habittracker

import android.Manifest
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.habittracker.data.Habit
import com.example.habittracker.data.HabitRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Starts MainActivity as a user would, on this test's own database and preferences; the screen is
 * tall enough to show a whole list without scrolling.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
abstract class AppTestBase {
    @get:Rule
    val rule = createEmptyComposeRule()

    val app: HabitTrackerApp get() = ApplicationProvider.getApplicationContext()
    val repository: HabitRepository by lazy { HabitRepository(app.database.habitDao()) }
    lateinit var scenario: ActivityScenario<MainActivity>

    fun launch(onboarded: Boolean = true, notificationsAllowed: Boolean = false) {
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
            .putBoolean("onboarding_done", onboarded).commit()
        if (notificationsAllowed) shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        scenario = ActivityScenario.launch(MainActivity::class.java)
        rule.waitForIdle()
    }

    /** Waits for a text that shows once the database has answered. */
    fun waitForText(text: String, substring: Boolean = false) = rule.waitUntil(5_000) {
        rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    /** Waits for the database, running what the app posts to the main thread meanwhile. */
    fun waitFor(condition: () -> Boolean) = rule.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    fun click(text: String) {
        rule.onNodeWithText(text).performClick()
        rule.waitForIdle()
    }

    fun activity(): MainActivity {
        lateinit var found: MainActivity
        scenario.onActivity { found = it }
        return found
    }

    fun store(vararg habits: Habit) = runBlocking { habits.forEach { repository.restoreHabit(it) } }

    fun stored(): List<Habit> = runBlocking { repository.habits.first() }

    /** The database and the app may outlive a test here, so each test starts from empty ones. */
    @Before
    fun clearData() {
        thread { app.database.clearAllTables() }.join()
        listOf("settings", "energy").forEach { app.getSharedPreferences(it, Context.MODE_PRIVATE).edit().clear().commit() }
    }

    @After
    fun closeActivity() {
        if (::scenario.isInitialized) scenario.close()
    }
}

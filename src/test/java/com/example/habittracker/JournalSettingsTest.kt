/*
 * Drives the journal and settings screens through the Compose test rule on Robolectric and checks
 * what each user action leaves in storage. The journal test seeds an entry through
 * JournalRepository and writes a second one in the UI with a mood and a photo. It answers the
 * picker request through the activity shadow, then deletes the new entry and reads the repository
 * again. The theme test samples a pixel of the drawn window to tell dark from light, and checks
 * both switches against the "settings" shared preferences before and after a relaunch. The export
 * test finds the chooser among started activities and parses its text as a JSON array.
 */
package com.example.habittracker

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.example.habittracker.data.Habit
import com.example.habittracker.data.JournalEntry
import com.example.habittracker.data.JournalRepository
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

class JournalSettingsTest : AppTestBase() {
    /**
     * lazy delays reading app.database until a test body first uses journal, instead of doing it
     * when the test instance is constructed.
     */
    private val journal by lazy { JournalRepository(app.database.habitDao()) }
    /**
     * Blocks on the first emission of the entries flow, so each call is a fresh snapshot of what
     * is stored at that moment.
     */
    private fun entries(): List<JournalEntry> = runBlocking { journal.entries.first() }

    @Test
    fun journalEntriesAreWrittenWithMoodAndPhotoAndDeleted() {
        // Seeded before launch, so the list already holds it, and it is the one entry expected to
        // survive the delete at the end.
        runBlocking { journal.addEntry(JournalEntry(text = "Yesterday was calm", date = LocalDate.now().minusDays(1))) }
        launch()
        click("Journal")
        waitForText("Yesterday was calm")
        rule.onNodeWithContentDescription("Add Entry").performClick()
        // Save stays disabled while the text field is empty.
        rule.onNodeWithText("Save").assertIsNotEnabled()
        rule.onNodeWithText("How was your day?").performTextInput("Ran my first 5k")
        click("🥳 Excited")
        click("Add photo")
        val shadow = shadowOf(activity())
        // Hands the intent the activity just started a RESULT_OK carrying a content Uri, which is
        // what a picker returns, so the screen gets a photo without any picker running.
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/picker/5")))
        rule.onNodeWithContentDescription("Entry photo").assertExists()
        click("Save")
        waitForText("Ran my first 5k")
        // Entries come newest first (see journalEntriesComeNewestFirstAndCanBeDeleted), so first()
        // is the entry just saved.
        val newest = entries().first()
        assertEquals("🥳" to Uri.parse("content://media/picker/5"), newest.mood to newest.photoUri)
        rule.onNodeWithContentDescription("Journal photo").assertExists()
        // Index 0 is the newest entry at the top of the list, the one just written.
        rule.onAllNodesWithContentDescription("Delete")[0].performClick()
        // Waits rather than asserting at once, because the removal only shows after the delete has
        // gone through.
        waitFor { rule.onAllNodesWithText("Ran my first 5k").fetchSemanticsNodes().isEmpty() }
        assertEquals(listOf("Yesterday was calm"), entries().map { it.text })
    }

    /**
     * Draws the decor view into an ARGB bitmap on the activity's thread and reads one pixel near
     * the right edge at mid-height; a luminance under 0.5 counts as dark. Real pixels need the
     * NATIVE graphics mode set on the test.
     */
    private fun backgroundIsDark(): Boolean {
        val view = activity().window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        scenario.onActivity { view.draw(Canvas(bitmap)) }
        return Color.luminance(bitmap.getPixel(view.width - 5, view.height / 2)) < 0.5f
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun themeSwitchesApplyAtOnceAndAreKept() {
        launch()
        click("Settings")
        // A lambda, so the toggleable nodes are looked up afresh after every click and relaunch;
        // the pref checks show index 0 is dark mode and index 1 is dynamic color.
        val switches = { rule.onAllNodes(isToggleable()) }
        switches()[0].assertIsOn()
        assertTrue(backgroundIsDark())
        switches()[0].performClick()
        rule.waitForIdle()
        assertFalse(backgroundIsDark())
        val prefs = app.getSharedPreferences("settings", Context.MODE_PRIVATE)
        // The default passed is the opposite of the expected value, so a missing key fails the
        // assert as well.
        assertFalse(prefs.getBoolean("dark_mode", true))
        switches()[1].performClick()
        assertTrue(prefs.getBoolean("dynamic_color", false))
        // Closing and relaunching proves both switches are read back from the saved preferences,
        // not kept in memory.
        scenario.close()
        launch()
        click("Settings")
        switches()[0].assertIsOff()
        switches()[1].assertIsOn()
        assertFalse(backgroundIsDark())
    }

    @Test
    fun exportSharesEveryHabitAsJson() {
        store(Habit(name = "Read", emoji = "📚", completedDates = setOf(LocalDate.now())), Habit(name = "Walk", emoji = "🚶"))
        launch()
        click("Settings")
        click("Export data")
        var chooser: Intent? = null
        waitFor {
            // The notification permission request at start comes first.
            chooser = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }
            chooser != null
        }
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        val send = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("text/plain", send.type)
        val json = JSONArray(send.getStringExtra(Intent.EXTRA_TEXT))
        // Names come out in stored order, Read before Walk.
        assertEquals(listOf("Read", "Walk"), List(json.length()) { json.getJSONObject(it).getString("name") })
    }
}

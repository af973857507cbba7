/*
 * Opens MainActivity before onboarding on a 411×891 dp screen with native graphics. Prints every
 * text in the unmerged semantics tree, then saves a full-quality PNG of the drawn window.
 */
package com.example.habittracker

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import java.io.File
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start: MainActivity as a user first opens it, on a phone-sized screen. Prints the
 * texts on screen and writes a screenshot to target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartAppTest : AppTestBase() {
    @Test
    fun firstLaunchShowsOnboarding() {
        launch(onboarded = false)
        rule.onNodeWithText("Nurture Your Habits").assertExists()
        println("Texts on screen:")
        // The unmerged tree lists texts inside merged nodes such as buttons on their own.
        texts(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach { println("  $it") }
        val view = activity().window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        scenario.onActivity { view.draw(Canvas(bitmap)) }
        // The relative path resolves against the test's working directory.
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    /**
     * Depth-first: a node's own texts come before its children's, and a node with no Text property
     * adds nothing of its own.
     */
    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            node.children.flatMap { texts(it) }
}

/*
 * Supplies the edit-habit screen's fixed pieces of UI (back icon, title, the two frequency labels,
 * the save-button text and the clear icon) as parameterless composable lambdas stored in one
 * object. The screen passes them into its slots. Their text is hardcoded, while colors and
 * typography are read from MaterialTheme each time a lambda runs, so a theme change still shows.
 * saveLabel has a RowScope receiver so it fits a Row-based content slot; the others are plain
 * slots.
 */
package com.example.habittracker.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

/**
 * Holder for the constant @Composable lambdas used in EditHabitScreen.kt,
 * created once and reused on every recomposition.
 */
object ComposableSingletons_EditHabitScreenKt {

    // Back arrow icon
    internal val backIcon: @Composable () -> Unit = {
        Icon(Icons.Default.ArrowBack, "Back")
    }

    // Screen title
    internal val title: @Composable () -> Unit = {
        Text(text = "Edit Habit", fontWeight = FontWeight.SemiBold)
    }

    // Frequency option labels
    internal val everyDayLabel: @Composable () -> Unit = {
        Text(text = "Every day")
    }

    /**
     * Forms a pair with everyDayLabel as the two frequency choices. Only the text lives here;
     * which choice is selected is decided by the calling screen.
     */
    internal val specificDaysLabel: @Composable () -> Unit = {
        Text(text = "Specific days")
    }

    // Content of the save button
    internal val saveLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Save Changes",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
            color = Color.White,
        )
    }

    // Clear icon
    internal val clearNameIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Close,
            "Clear",
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

}

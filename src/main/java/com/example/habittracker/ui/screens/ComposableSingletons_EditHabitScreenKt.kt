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
    internal val lambda_255678536: @Composable () -> Unit = {
        Icon(Icons.Default.ArrowBack, "Back")
    }

    // Screen title
    internal val lambda_1936147431: @Composable () -> Unit = {
        Text(text = "Edit Habit", fontWeight = FontWeight.SemiBold)
    }

    // Frequency option labels
    internal val lambda_362394960: @Composable () -> Unit = {
        Text(text = "Every day")
    }

    /**
     * Second frequency label, paired with "Every day" above. It captures nothing, so one instance
     * serves every recomposition and the label can be skipped when the rest of the screen changes.
     * Capturing any screen state here would stop it from being a shared constant; it would then
     * have to be created where it is used.
     */
    internal val lambda_713208537: @Composable () -> Unit = {
        Text(text = "Specific days")
    }

    // Content of the save button
    internal val lambda_1282364336: @Composable RowScope.() -> Unit = {
        Text(
            text = "Save Changes",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
            color = Color.White,
        )
    }

    // Clear icon
    internal val lambda_569035767: @Composable () -> Unit = {
        Icon(
            Icons.Default.Close,
            "Clear",
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

}

package com.example.habittracker.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.example.habittracker.ui.theme.pastelLavender

/**
 * Holder for the constant @Composable lambdas used in HabitDetailScreen.kt,
 * created once and reused on every recomposition.
 */
object ComposableSingletons_HabitDetailScreenKt {

    // Back arrow icon
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = "Back"
        )
    }

    // Edit icon
    internal val editIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Edit,
            contentDescription = "Edit Habit",
            tint = pastelLavender
        )
    }

}

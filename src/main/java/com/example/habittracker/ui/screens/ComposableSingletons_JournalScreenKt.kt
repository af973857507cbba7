/*
 * Supplies the journal screen's fixed UI pieces as composable lambdas stored in one object: a
 * title, a top bar, an add-entry icon, a small faded delete icon and a spacer item for a lazy
 * list. topBar does not build its own heading but passes the title property, so editing title
 * changes the bar. The delete icon is sized to 18 dp and drawn at half alpha of onSurfaceVariant
 * so it stays subdued. bottomSpacerItem uses a LazyItemScope receiver so it can serve as a list
 * item, adding 80 dp of empty space after the last entry.
 */
package com.example.habittracker.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.habittracker.ui.theme.darkBackground

/**
 * Holder for the constant @Composable lambdas used in JournalScreen.kt,
 * created once and reused on every recomposition.
 */
object ComposableSingletons_JournalScreenKt {

    // Top bar title
    internal val title: @Composable () -> Unit = {
        Text(text = "Journal", fontWeight = FontWeight.SemiBold)
    }

    // Top bar
    internal val topBar: @Composable () -> Unit = @Composable {
        // The container color is the screen background and the title uses onBackground, so the bar
        // blends into the page. Both are read from MaterialTheme when the bar composes, so
        // switching themes recolors it.
        TopAppBar(
            title = title,
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.background,
                titleContentColor = MaterialTheme.colorScheme.onBackground,
            ),
        )
    }

    // Add entry icon
    internal val addEntryIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = "Add Entry",
            tint = darkBackground,
        )
    }

    // Delete icon
    internal val deleteIcon: @Composable () -> Unit = {
        Icon(
            imageVector        = Icons.Default.Delete,
            contentDescription = "Delete",
            modifier           = Modifier.size(18.dp),
            tint               = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f),
        )
    }

    // Bottom spacer item of the list
    internal val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(80.dp))
    }

}

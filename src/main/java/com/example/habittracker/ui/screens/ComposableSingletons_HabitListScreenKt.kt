/*
 * Holds fixed composable lambdas for the habit list and its related controls: a snackbar, icons,
 * placeholders, button labels and whole list items. Each property is built once when the object
 * initializes, so every caller passing it gets the same lambda instance instead of a new one per
 * recomposition. None of the lambdas captures outside state. What they show comes from
 * MaterialTheme, theme colors, drawable resources or dailyQuote(). The receiver type decides where
 * each lambda fits: LazyItemScope ones go into lazy list item slots, RowScope ones into slots that
 * supply a row, and plain ones into icon or placeholder slots.
 */
package com.example.habittracker.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.habittracker.R
import com.example.habittracker.ui.components.BrandedLoader
import com.example.habittracker.ui.components.dailyQuote
import com.example.habittracker.ui.theme.darkBackground
import com.example.habittracker.ui.theme.pastelLavender

object ComposableSingletons_HabitListScreenKt {
    /**
     * Container, content and action colors are read from MaterialTheme during composition, so they
     * follow the active scheme, except the action color, which is always pastelLavender.
     */
    internal val snackbar: @Composable (SnackbarData) -> Unit =
            { data ->
            Snackbar(
                snackbarData = data,
                shape = RoundedCornerShape(12.dp),
                containerColor = MaterialTheme.colorScheme.surfaceVariant,
                contentColor = MaterialTheme.colorScheme.onSurface,
                actionColor = pastelLavender,
            )
        }

    /**
     * The tint is fixed to darkBackground rather than taken from the surrounding content color;
     * the description is what accessibility services announce.
     */
    internal val addHabitIcon: @Composable () -> Unit =
            {
            Icon(imageVector = Icons.Default.Add, contentDescription = "Add Habit", tint =
                    darkBackground)
        }

    /**
     * dailyQuote() runs on each composition of this item, so the text is whatever it returns at
     * that moment; the 20dp side padding insets it from the row edges.
     */
    internal val dailyTipItem: @Composable LazyItemScope.() -> Unit = {
            val quote = dailyQuote()
            Text(
                text = quote,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 8.dp)
            )
        }

    internal val searchPlaceholder: @Composable () -> Unit =
            {
            Text(
                text = "Search habits...",
                style = MaterialTheme.typography.bodyMedium
            )
        }

    internal val searchIcon: @Composable () -> Unit =
            {
            Icon(imageVector = Icons.Default.Search, contentDescription = "Search", tint =
                    pastelLavender)
        }

    /**
     * No tint is given, so the icon takes the content color of the slot it is placed in.
     */
    internal val clearSearchIcon: @Composable () -> Unit =
            {
            Icon(imageVector = Icons.Default.Clear, contentDescription = "Clear")
        }

    internal val allCategoriesLabel: @Composable () -> Unit =
            {
            Text(text = "All")
        }

    /**
     * The 40dp of padding above and below gives the 64dp loader a band 144dp tall (40 + 64 + 40),
     * centered across the full width.
     */
    internal val loaderItem: @Composable LazyItemScope.() -> Unit =
            {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 40.dp),
                contentAlignment = Alignment.Center
            ) {
                BrandedLoader(size = 64.dp)
            }
        }

    /**
     * The 60dp vertical padding adds 120dp around the column, whose own height is 80dp image +
     * 16dp + title + 4dp + subtitle.
     */
    internal val emptyStateItem: @Composable LazyItemScope.() -> Unit =
            {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 60.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    // The image is clipped after it is sized, so the 20dp corner radius rounds the
                    // 80dp square; each corner takes a quarter of the side.
                    Image(
                        painter = painterResource(id = R.drawable.app_icon),
                        contentDescription = "Bestie",
                        modifier = Modifier
                            .size(80.dp)
                            .clip(RoundedCornerShape(20.dp))
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = "No habits yet",
                        style = MaterialTheme.typography.titleLarge,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    // Alpha 0.7 dims the hint below the title's full onSurfaceVariant; the + it
                    // mentions matches the add icon above.
                    Text(
                        text = "Tap + to start building better habits",
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f)
                    )
                }
            }
        }

    /**
     * Only adds 80dp of empty height after the items before it; it draws nothing.
     */
    internal val bottomSpacerItem: @Composable LazyItemScope.() -> Unit =
            {
            Spacer(modifier = Modifier.height(80.dp))
        }

    /**
     * RowScope receiver lets this label sit directly in a row-providing content slot.
     */
    internal val skipLabel: @Composable RowScope.() -> Unit =
            {
            Text(text = "Skip", color = MaterialTheme.colorScheme.onSurfaceVariant)
        }

    /**
     * Size and white tint are fixed here, so the icon ignores the slot's content color and default
     * icon size.
     */
    internal val removePhotoIcon: @Composable () -> Unit =
            {
            Icon(modifier = Modifier.size(18.dp), imageVector = Icons.Default.Close,
                    contentDescription = "Remove", tint = Color.White)
        }

    /**
     * Alpha 0.5 makes this placeholder fainter than the 0.7 empty-state hint.
     */
    internal val notePlaceholder: @Composable () -> Unit =
            {
            Text(text = "Quick note (optional)...", color =
                    MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f))
        }

    /**
     * Drawn in darkBackground at SemiBold, matching the add icon's tint rather than inheriting the
     * slot's content color.
     */
    internal val saveLabel: @Composable RowScope.() -> Unit =
            {
            Text(text = "Save", color = darkBackground, fontWeight =
                    FontWeight.SemiBold)
        }
}

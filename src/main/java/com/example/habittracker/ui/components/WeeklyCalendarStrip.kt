/*
 * Draws a seven-day strip for the current Monday-to-Sunday week and shows, for each day, how many
 * of the given habits list that date in completedDates. Each day cell works out flags for
 * selected, today, future, fully complete and has-work. These flags pick an animated background, a
 * border and the cell's content. Tapping a past or current day passes its date to onDateSelected.
 * The caller keeps the selection and passes it back as selectedDate.
 */
package com.example.habittracker.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.habittracker.data.Habit
import com.example.habittracker.ui.theme.darkBackground
import com.example.habittracker.ui.theme.pastelLavender
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

/**
 * The week shown always comes from the current date, not from selectedDate, so a selectedDate
 * outside this week highlights no cell.
 */
@Composable
fun WeeklyCalendarStrip(
    habits: List<Habit>,
    selectedDate: LocalDate = LocalDate.now(),
    onDateSelected: (LocalDate) -> Unit = {},
    modifier: Modifier = Modifier
) {
    // Read again on each recomposition, so the strip moves to the next week once the date changes
    // and the composable redraws.
    val today = LocalDate.now()
    // Week starts on Monday (ISO day-of-week value 1)
    val monday = today.minusDays((today.dayOfWeek.value - 1).toLong())
    // For example, if today is a Thursday (value 4), monday is three days earlier and the list
    // runs from that Monday to the following Sunday, so today is always one of the seven entries.
    val weekDays = (0L..6L).map { monday.plusDays(it) }
    // Kept at least 1 so an empty habit list never counts as fully complete: completedCount is 0
    // and totalHabits is 1.
    val totalHabits = habits.size.coerceAtLeast(1)

    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f))
            .padding(horizontal = 8.dp, vertical = 12.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            weekDays.forEach { date ->
                val isSelected = date == selectedDate
                val isToday = date == today
                val isFuture = date.isAfter(today)
                // Counts whole habits, so a day with 2 of 3 habits done gets 2.
                val completedCount = habits.count { it.completedDates.contains(date) }
                // Needs every habit done, for example 3 of 3. Future dates are never marked, even
                // if completedDates holds them.
                val isFullyComplete = completedCount == totalHabits && totalHabits > 0 && !isFuture
                val hasWork = completedCount > 0 && !isFuture

                // The order of branches sets priority. Selection beats completion, completion
                // beats partial work, and today's tint shows only when the other cases don't
                // apply. For example, a selected day with 2 of 3 done gets the 35% lavender fill
                // and, further down, a border.
                val bg = when {
                    isSelected && isFullyComplete -> pastelLavender
                    isSelected -> pastelLavender.copy(alpha = 0.35f)
                    isFullyComplete -> pastelLavender.copy(alpha = 0.7f)
                    hasWork -> pastelLavender.copy(alpha = 0.15f)
                    isToday -> MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f)
                    else -> Color.Transparent
                }
                // Fades to a new colour over 200 ms. It is called inside a loop over a fixed seven
                // dates, so each call keeps the same place between recompositions.
                val animatedBg by animateColorAsState(bg, animationSpec = tween(200), label = "dayBg")

                // Passed to clickable together with indication = null, so a tap shows no ripple or
                // press effect.
                val interactionSource = remember { MutableInteractionSource() }

                // Clicks are disabled for future dates, so onDateSelected only ever gets today or
                // an earlier day of this week.
                Column(
                    modifier = Modifier.clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        enabled = !isFuture,
                        onClick = { onDateSelected(date) }
                    ),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Shows only the first character of the short day name in the device locale.
                    Text(
                        text = date.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault()).take(1),
                        style = MaterialTheme.typography.labelSmall,
                        color = if (isSelected) pastelLavender
                                else if (isToday) pastelLavender.copy(alpha = 0.7f)
                                else MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f),
                        fontWeight = if (isSelected || isToday) FontWeight.Bold else FontWeight.Normal,
                        textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    // A selected day that is fully complete already has a solid lavender fill, so
                    // the outline is added only to other selected days.
                    Box(
                        modifier = Modifier
                            .size(36.dp)
                            .clip(CircleShape)
                            .background(animatedBg)
                            .then(
                                if (isSelected && !isFullyComplete)
                                    Modifier.border(1.5.dp, pastelLavender, CircleShape)
                                else Modifier
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // Content priority: a check mark when all habits are done, otherwise the
                        // number of completed habits, otherwise the day of the month.
                        if (isFullyComplete) {
                            Icon(
                                imageVector = Icons.Default.Check,
                                contentDescription = null,
                                modifier = Modifier.size(18.dp),
                                tint = darkBackground
                            )
                        } else if (hasWork) {
                            Text(
                                text = completedCount.toString(),
                                color = pastelLavender,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        } else {
                            // Reached when no habits are done that day or the date is in the
                            // future. Future days are dimmed to 30% alpha.
                            Text(
                                text = date.dayOfMonth.toString(),
                                color = if (isSelected) pastelLavender
                                        else if (isFuture) MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.3f)
                                        else MaterialTheme.colorScheme.onSurfaceVariant,
                                fontSize = 13.sp,
                                fontWeight = if (isSelected || isToday) FontWeight.Bold else FontWeight.Normal
                            )
                        }
                    }
                }
            }
        }
    }
}

package com.example.habittracker.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.habittracker.data.Habit
import com.example.habittracker.ui.theme.pastelLavender
import java.time.LocalDate

/**
 * This month's days in weeks from Monday, each shaded by the share of habits done that day;
 * days after today stay blank.
 */
@Composable
fun HeatMapCalendar(habits: List<Habit>) {
    val today = LocalDate.now()
    val first = today.withDayOfMonth(1)
    // Blank cells before the 1st so that every row starts on a Monday.
    val cells = List(first.dayOfWeek.value - 1) { null } + (1..today.lengthOfMonth()).map { first.withDayOfMonth(it) }
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        cells.chunked(7).forEach { week ->
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                (0 until 7).forEach { i ->
                    val date = week.getOrNull(i)
                    val done = if (date == null || date.isAfter(today) || habits.isEmpty()) 0f
                        else habits.count { it.isCompletedOn(date) }.toFloat() / habits.size
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .aspectRatio(1f)
                            .clip(RoundedCornerShape(6.dp))
                            .background(
                                if (date == null) MaterialTheme.colorScheme.background
                                else if (done > 0f) pastelLavender.copy(alpha = 0.25f + 0.75f * done)
                                else MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        if (date != null) {
                            Text(
                                text = date.dayOfMonth.toString(),
                                fontSize = 10.sp,
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                    }
                }
            }
        }
    }
}

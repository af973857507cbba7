/*
 * Renders a scrollable statistics page from the habit list that the view model exposes,
 * recomputing every figure from that list on each recomposition. StatsScreen collects the list,
 * derives four summary numbers and a weekday tally, then hands the same list to WeeklyBarChart,
 * HeatMapCalendar, HabitStatRow and AchievementGrid, so every section reflects one snapshot.
 * Beyond the collected list and the scroll position no state is kept; the private helpers take
 * plain values and only draw. Sections run top to bottom: summary cards, best and weakest weekday,
 * this week's bars, monthly heat map, per-habit rows and achievements.
 */
package com.example.habittracker.ui.screens

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.LocalFireDepartment
import androidx.compose.material.icons.filled.TaskAlt
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.habittracker.data.Habit
import com.example.habittracker.ui.components.AchievementGrid
import com.example.habittracker.ui.components.HeatMapCalendar
import com.example.habittracker.ui.theme.habitLavender
import com.example.habittracker.ui.theme.habitMint
import com.example.habittracker.ui.theme.habitPeach
import com.example.habittracker.ui.theme.habitRose
import com.example.habittracker.ui.theme.pastelLavender
import com.example.habittracker.ui.theme.streakOrange
import com.example.habittracker.ui.viewmodel.HabitViewModel
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

/**
 * Lays out the statistics page from the current habits. Every aggregate below is a plain local
 * recomputed whenever a new habit list triggers recomposition, so nothing is cached or remembered
 * between lists.
 */
@Composable
fun StatsScreen(
    viewModel: HabitViewModel,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    // collectAsState is called without an initial value, so habits is a StateFlow; each new
    // emission recomposes the whole screen with the new list.
    val habits by viewModel.habits.collectAsState()

    // Counts habits rather than completions, so with 5 habits of which 3 are done today the first
    // card reads 3/5.
    val todayCompletions = habits.count { it.isCompletedToday }
    val totalHabits = habits.size
    // Highest currentStreak among the habits, not a stored record; maxOfOrNull gives null for an
    // empty list, which becomes 0.
    val bestStreak = habits.maxOfOrNull { it.currentStreak } ?: 0
    // Mean of weeklyProgress scaled to a percent and truncated: 0.5, 1.0 and 0.25 average to
    // 0.5833, shown as 58. The empty check keeps an empty list away from average(), which would
    // return NaN.
    val weeklyAvg = if (habits.isNotEmpty()) {
        (habits.map { it.weeklyProgress }.average() * 100).toInt()
    } else 0
    // Adds every habit's completedDates, so two habits done on the same day count twice.
    val totalCompletions = habits.sumOf { it.completedDates.size }

    Scaffold(
        modifier = modifier,
        topBar = {
            Text(
                "Statistics",
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp),
                color = MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineMedium
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 20.dp)
                .verticalScroll(rememberScrollState())
        ) {
            Spacer(modifier = Modifier.height(8.dp))

            // Stats cards row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                StatCard(
                    modifier = Modifier.weight(1f),
                    icon = Icons.Default.TaskAlt,
                    value = "$todayCompletions/$totalHabits",
                    label = "Today",
                    gradientColors = listOf(habitLavender, pastelLavender)
                )
                StatCard(
                    modifier = Modifier.weight(1f),
                    icon = Icons.Default.LocalFireDepartment,
                    value = "$bestStreak",
                    label = "Best Streak",
                    gradientColors = listOf(habitPeach, streakOrange)
                )
            }

            Spacer(modifier = Modifier.height(12.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Mint is passed twice so the card gets a flat tint while StatCard still receives
                // a two-entry list for its gradient and reads entry 0 for icon and value.
                StatCard(
                    modifier = Modifier.weight(1f),
                    icon = Icons.Default.TrendingUp,
                    value = "$weeklyAvg%",
                    label = "Weekly Avg",
                    gradientColors = listOf(habitMint, habitMint)
                )
                StatCard(
                    modifier = Modifier.weight(1f),
                    icon = Icons.Default.EmojiEvents,
                    value = "$totalCompletions",
                    label = "Total Done",
                    gradientColors = listOf(habitRose, habitRose)
                )
            }

            // Best day / worst day insight
            Spacer(modifier = Modifier.height(28.dp))

            // Both guards must pass before the weekday row and its trailing spacer are built; with
            // no habits or no recorded dates the section is skipped and the bar chart title
            // follows directly.
            if (habits.isNotEmpty()) {
                // Dates from all habits are pooled, so a date completed by three habits adds three
                // to its weekday.
                val allDates = habits.flatMap { it.completedDates }
                if (allDates.isNotEmpty()) {
                    // Only weekdays with at least one completion appear as keys. A weekday with
                    // zero completions therefore never shows as the worst day. When counts tie, the
                    // best day is the first matching entry in the map and the worst day the last,
                    // so one weekday never shows as both.
                    val dayFrequency = allDates.groupingBy { it.dayOfWeek }.eachCount()
                    // With tallies in map order Monday 3, Tuesday 1, Wednesday 3, Thursday 1, the
                    // best day is Monday and the weakest Thursday. Map order follows each
                    // weekday's first appearance in allDates, that is habit order and then each
                    // habit's date order.
                    val bestDay = dayFrequency.maxByOrNull { it.value }
                    val worstDay = dayFrequency.entries.reversed().minByOrNull { it.value }

                    // Each card gets weight 1f, so when only the best card is shown it spans the
                    // full row width.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        bestDay?.let {
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .clip(RoundedCornerShape(16.dp))
                                    .background(habitMint.copy(alpha = 0.1f))
                                    .padding(14.dp)
                            ) {
                                Column {
                                    Text("🏆 Best Day", color = habitMint,
                                        fontWeight = FontWeight.SemiBold,
                                        style = MaterialTheme.typography.labelMedium)
                                    Spacer(modifier = Modifier.height(4.dp))
                                    // Full weekday name in the device's default locale, for
                                    // example Monday in English.
                                    Text(
                                        it.key.getDisplayName(TextStyle.FULL, Locale.getDefault()),
                                        color = MaterialTheme.colorScheme.onSurface,
                                        fontWeight = FontWeight.Bold,
                                        style = MaterialTheme.typography.titleMedium
                                    )
                                    // The count is the pooled tally for that weekday across all
                                    // habits and all weeks, not just the current week.
                                    Text("${it.value} completions",
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        style = MaterialTheme.typography.labelSmall)
                                }
                            }
                        }
                        worstDay?.let {
                            // With a single weekday in the map best and worst are the same entry,
                            // so the weakest card is hidden; with two or more, the tie rule above
                            // yields different weekdays.
                            if (dayFrequency.size > 1) {
                                Box(
                                    modifier = Modifier
                                        .weight(1f)
                                        .clip(RoundedCornerShape(16.dp))
                                        .background(habitRose.copy(alpha = 0.1f))
                                        .padding(14.dp)
                                ) {
                                    Column {
                                        Text("📉 Needs Work", color = habitRose,
                                            fontWeight = FontWeight.SemiBold,
                                            style = MaterialTheme.typography.labelMedium)
                                        Spacer(modifier = Modifier.height(4.dp))
                                        Text(
                                            it.key.getDisplayName(TextStyle.FULL, Locale.getDefault()),
                                            color = MaterialTheme.colorScheme.onSurface,
                                            fontWeight = FontWeight.Bold,
                                            style = MaterialTheme.typography.titleMedium
                                        )
                                        Text("${it.value} completions",
                                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                                            style = MaterialTheme.typography.labelSmall)
                                    }
                                }
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                }
            }

            // Weekly bar chart
            Text(
                "This Week",
                color = MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleLarge
            )
            Spacer(modifier = Modifier.height(12.dp))
            // Receives the same list; the chart derives its own per-day counts for the current
            // Monday-to-Sunday week.
            WeeklyBarChart(habits)

            // Monthly overview
            Spacer(modifier = Modifier.height(28.dp))

            Text(
                "Monthly Activity",
                color = MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleLarge
            )
            Spacer(modifier = Modifier.height(12.dp))
            HeatMapCalendar(habits)

            // Per-habit breakdown
            Spacer(modifier = Modifier.height(28.dp))

            Text(
                "Habit Breakdown",
                color = MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleLarge
            )
            Spacer(modifier = Modifier.height(12.dp))

            // One row per habit in list order, each followed by a 10dp gap including the last; an
            // empty list leaves the header directly above the achievements section.
            habits.forEach { habit ->
                HabitStatRow(habit)
                Spacer(modifier = Modifier.height(10.dp))
            }

            // Achievements
            Spacer(modifier = Modifier.height(28.dp))

            Text(
                "Achievements",
                color = MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleLarge
            )
            Spacer(modifier = Modifier.height(12.dp))
            AchievementGrid(habits)

            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}

/**
 * Shows one summary tile: a top-left to bottom-right gradient of the given colors at 15% alpha
 * behind an icon, a large value and a label. Icon and value use the first color at full opacity,
 * so the list must not be empty.
 */
@Composable
private fun StatCard(
    modifier: Modifier = Modifier,
    icon: ImageVector,
    value: String,
    label: String,
    gradientColors: List<Color>
) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(
                Brush.linearGradient(gradientColors.map { it.copy(alpha = 0.15f) })
            )
            .padding(16.dp)
    ) {
        Column {
            // contentDescription is null, so accessibility services announce only the value and
            // label texts.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = gradientColors[0]
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                value,
                color = gradientColors[0],
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineMedium
            )
            Text(
                label,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}

/**
 * Draws one bar per day of the current Monday-to-Sunday week, each bar's height being the share of
 * habits completed that day, with today's bar and label in the stronger lavender.
 */
@Composable
private fun WeeklyBarChart(habits: List<Habit>) {
    val today = LocalDate.now()
    // dayOfWeek.value runs from 1 for Monday to 7 for Sunday, so stepping back value minus one
    // days lands on Monday: a Thursday (4) steps back 3 days, a Monday 0.
    val startOfWeek = today.minusDays(today.dayOfWeek.value.toLong() - 1)
    val weekDays = (0..6).map { startOfWeek.plusDays(it.toLong()) }
    // The floor of 1 keeps the division in the canvas finite when there are no habits; every count
    // is then 0 and only the empty background bars are drawn.
    val totalHabits = habits.size.coerceAtLeast(1)

    // Each habit contributes at most one to a day's count, so no count exceeds totalHabits and no
    // bar outgrows its track.
    val dayCompletions = weekDays.map { day ->
        habits.count { it.completedDates.contains(day) }
    }

    val surfaceColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.3f)
    val textColor = MaterialTheme.colorScheme.onSurfaceVariant

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.2f))
            .padding(16.dp)
    ) {
        Column {
            Canvas(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(140.dp)
            ) {
                // Seven bars share the width left after six 12dp gaps; on a 320px canvas at
                // density 1 that is (320 - 72) / 7, about 35.4px per bar.
                val barWidth = (size.width - 6 * 12.dp.toPx()) / 7
                // The bottom 24dp of the 140dp canvas stays empty, leaving 116dp for bars.
                val usableHeight = size.height - 24.dp.toPx()
                val maxCount = totalHabits.toFloat()

                weekDays.forEachIndexed { index, day ->
                    val count = dayCompletions[index]
                    // Height is the fraction of habits done that day: 2 of 3 habits on a 116px
                    // usable height gives about 77.3px.
                    val barH = if (maxCount > 0f) count / maxCount * usableHeight else 0f
                    // Each bar starts one gap plus one bar width after the previous, so bar 6 ends
                    // exactly at the canvas's right edge.
                    val x = index * (12.dp.toPx() + barWidth)

                    val isToday = day == today
                    val barColor = if (isToday) habitLavender else pastelLavender

                    // Background bar
                    drawRoundRect(
                        color = surfaceColor,
                        topLeft = Offset(x, 0f),
                        size = Size(barWidth, usableHeight),
                        cornerRadius = CornerRadius(8.dp.toPx())
                    )

                    // Filled bar
                    if (barH > 0f) {
                        // The fill is anchored to the bottom of the track by starting barH above
                        // usableHeight; the guard above skips drawing a zero-height shape.
                        drawRoundRect(
                            color = barColor,
                            topLeft = Offset(x, usableHeight - barH),
                            size = Size(barWidth, barH),
                            cornerRadius = CornerRadius(8.dp.toPx())
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(8.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                weekDays.forEach { day ->
                    val isToday = day == today
                    // Labels take the first two letters of the short weekday name in the default
                    // locale and sit in fixed 36dp slots spread by SpaceBetween.
                    Text(
                        day.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault())
                            .take(2),
                        modifier = Modifier.width(36.dp),
                        color = if (isToday) habitLavender
                        else textColor,
                        fontWeight = if (isToday) FontWeight.Bold else FontWeight.Normal,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
        }
    }
}

/**
 * One row per habit: emoji badge, name, weekly percentage, a thin progress bar, and streak and
 * total counts. The percentage and the bar both use the clamped progress, so they always agree.
 */
@Composable
private fun HabitStatRow(habit: Habit) {
    // Clamping keeps the fill inside its track and the percentage between 0 and 100 even if
    // weeklyProgress falls outside 0 to 1.
    val progress = habit.weeklyProgress.coerceIn(0f, 1f)

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.3f))
            .padding(14.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(habit.color.copy(alpha = 0.15f)),
                contentAlignment = Alignment.Center
            ) {
                Text(habit.emoji, fontSize = 18.sp)
            }

            Spacer(modifier = Modifier.width(12.dp))

            Column(modifier = Modifier.weight(1f)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        habit.name,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // Truncates rather than rounds: 0.666 shows as 66%.
                    Text(
                        "${(progress * 100).toInt()}%",
                        color = habit.color,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelMedium
                    )
                }

                Spacer(modifier = Modifier.height(6.dp))

                // Mini progress bar
                Canvas(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(6.dp)
                ) {
                    // The track is drawn first and the fill second so the fill paints over it;
                    // both start at the left edge.
                    drawRoundRect(
                        color = habit.color.copy(alpha = 0.15f),
                        topLeft = Offset.Zero,
                        size = Size(size.width, size.height),
                        cornerRadius = CornerRadius(3.dp.toPx())
                    )
                    // Fill width scales with progress, so at 0 the rectangle has no width and only
                    // the track is visible.
                    drawRoundRect(
                        color = habit.color,
                        topLeft = Offset.Zero,
                        size = Size(size.width * progress, size.height),
                        cornerRadius = CornerRadius(3.dp.toPx())
                    )
                }

                Spacer(modifier = Modifier.height(4.dp))

                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // The streak label appears only for a positive streak; the total count beside
                    // it always shows.
                    if (habit.currentStreak > 0) {
                        Text("🔥 ${habit.currentStreak} days",
                            color = streakOrange,
                            style = MaterialTheme.typography.labelSmall)
                    }
                    // Counts every stored date for this habit, not just this week's.
                    Text("${habit.completedDates.size} total",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall)
                }
            }
        }
    }
}

/*
 * Turns a list of habits into a fixed set of twelve achievements and draws them as a grid.
 * computeAchievements reduces the list to four figures: total completed dates, best current
 * streak, habit count, and whether every habit has full weekly progress. It then tests each
 * achievement's threshold against one of these figures. AchievementGrid calls it on every
 * composition, shows an unlocked count, then lays the tiles out three per row. The composables
 * hold no state, so the display is rebuilt entirely from the list passed in.
 */
package com.example.habittracker.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.habittracker.R
import com.example.habittracker.data.Habit

/**
 * Each flag is derived again on every call; nothing is stored. For example, two habits with 4 and
 * 8 completed dates and streaks of 2 and 5 unlock First Seed, Taking Root and On Fire.
 */
fun computeAchievements(habits: List<Habit>): List<Achievement> {
    // Counts every completed date across all habits, so 4 + 8 gives 12.
    val totalCompletions = habits.sumOf { it.completedDates.size }
    // Uses each habit's current streak rather than a historical best. An empty list falls back to
    // 0, so no streak achievement unlocks.
    val bestStreak = habits.maxOfOrNull { it.currentStreak } ?: 0
    val totalHabits = habits.size
    // Every habit must be at or above 1f; an empty list gives false.
    val allPerfectWeek = habits.isNotEmpty() && habits.all { it.weeklyProgress >= 1f }

    // Tiles appear in this list order. The completion milestones therefore show as 100, 50, 10,
    // 500 rather than ascending.
    return listOf(
        Achievement("🌱", "First Seed", "Complete your first habit", totalCompletions >= 1),
        Achievement("🔥", "On Fire", "Hit a 3-day streak", bestStreak >= 3),
        Achievement("⭐", "Week Warrior", "Hit a 7-day streak", bestStreak >= 7),
        Achievement("💎", "Two Week Tiger", "Hit a 14-day streak", bestStreak >= 14),
        Achievement("👑", "Monthly Master", "Hit a 30-day streak", bestStreak >= 30),
        Achievement("🎯", "Perfect Week", "Complete all habits in a week", allPerfectWeek),
        Achievement("📚", "Habit Builder", "Track 3 habits", totalHabits >= 3),
        Achievement("🏆", "Habit Pro", "Track 5 habits", totalHabits >= 5),
        Achievement("💯", "Century Club", "100 total completions", totalCompletions >= 100),
        Achievement("🌸", "Blooming", "50 total completions", totalCompletions >= 50),
        Achievement("🌿", "Taking Root", "10 total completions", totalCompletions >= 10),
        Achievement("🦋", "Transformed", "500 total completions", totalCompletions >= 500)
    )
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AchievementGrid(habits: List<Habit>) {
    // Recomputed on each recomposition. An empty habit list yields all twelve locked and a header
    // of "0 / 12 Unlocked".
    val achievements = computeAchievements(habits)
    val unlocked = achievements.count { it.isUnlocked }

    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = "$unlocked / ${achievements.size} Unlocked",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium,
            modifier = Modifier.padding(bottom = 12.dp)
        )

        // With maxItemsInEachRow = 3 and each tile weighted 1f, every row splits the width into
        // three equal tiles. The twelve achievements fill four complete rows.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            maxItemsInEachRow = 3
        ) {
            achievements.forEach { achievement ->
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(100.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(
                            if (achievement.isUnlocked)
                                MaterialTheme.colorScheme.surfaceVariant
                            else
                                MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f)
                        )
                        .padding(8.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // Unlocked tiles show the emoji, while locked ones hide it behind the
                        // padlock drawable. The emoji of a locked achievement is never displayed.
                        if (achievement.isUnlocked) {
                            Text(
                                text = achievement.emoji,
                                fontSize = 28.sp
                            )
                        } else {
                            Image(
                                painter = painterResource(id = R.drawable.ic_padlock),
                                contentDescription = "Locked",
                                modifier = Modifier.size(42.dp)
                            )
                        }
                        Spacer(modifier = Modifier.height(4.dp))
                        // The title stays visible for locked tiles but is dimmed to half alpha. It
                        // is capped at two lines so every tile fits the fixed 100 dp height.
                        Text(
                            text = achievement.title,
                            color = if (achievement.isUnlocked)
                                MaterialTheme.colorScheme.onSurface
                            else
                                MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f),
                            style = MaterialTheme.typography.labelSmall,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center,
                            maxLines = 2
                        )
                    }
                }
            }
        }
    }
}

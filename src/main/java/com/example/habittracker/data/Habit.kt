/*
 * Immutable habit record whose derived values (today's completion, current streak, weekly
 * progress) are recomputed on every read by comparing completedDates with LocalDate.now(). The
 * companion object maps category keys to emoji-prefixed labels.
 */
package com.example.habittracker.data

import androidx.compose.ui.graphics.Color
import com.example.habittracker.ui.theme.habitSky
import java.time.LocalDate
import java.util.UUID

data class Habit(
    val id: String                  = UUID.randomUUID().toString(),
    val name: String,
    val emoji: String,
    val color: Color                = habitSky,
    val targetDaysPerWeek: Int      = 7,
    val completedDates: Set<LocalDate> = emptySet(),
    val createdAt: LocalDate        = LocalDate.now(),
    val category: String            = "general",
    val scheduleType: String        = "daily",    // "daily" | "specific_days"
    val scheduleDays: Set<Int>      = emptySet(), // DayOfWeek.value: 1=Mon … 7=Sun (used when scheduleType = "specific_days")
    val reminderTime: String?       = null,
    val isNegative: Boolean         = false,       // quit/avoid habit
    val streakFreezes: Int          = 0,           // missed days the streak may skip
    val sortOrder: Int              = 0
) {
    /**
     * Reads the system-default clock on every access, so the same instance can flip to false after
     * midnight.
     */
    val isCompletedToday: Boolean get() = LocalDate.now() in completedDates
    fun isCompletedOn(date: LocalDate): Boolean = date in completedDates

    /** True on days this habit should appear — always true for daily habits. */
    fun isScheduledOn(date: LocalDate): Boolean =
        if (scheduleType == "specific_days") date.dayOfWeek.value in scheduleDays else true

    /**
     * Count of completed days going back from today.
     * Up to [streakFreezes] missed days (today included) are skipped
     * before the streak ends.
     */
    val currentStreak: Int
        get() {
            var freezesLeft = streakFreezes
            var count = 0
            var day = LocalDate.now()
            while (true) {
                when {
                    // A completed day extends the streak and moves one day back.
                    day in completedDates -> { count++; day = day.minusDays(1) }
                    // A missed day uses a freeze without adding to the count. For example, with
                    // one freeze, completions today and yesterday, and none for two or three days
                    // ago, the count reaches 2, the third day uses the freeze, and the fourth day
                    // breaks the loop, giving 2.
                    freezesLeft > 0 -> { freezesLeft--; day = day.minusDays(1) }
                    else -> break
                }
            }
            return count
        }

    val weeklyProgress: Float
        get() {
            val today     = LocalDate.now()
            // For example, Wednesday has dayOfWeek.value 3, so two days are subtracted to reach
            // Monday.
            val monday    = today.minusDays(today.dayOfWeek.value - 1L)
            val completed = completedDates.count { it >= monday && it <= today }
            // Counts every completion this week regardless of schedule, so the ratio can exceed
            // 1.0.
            return completed.toFloat() / targetDaysPerWeek
        }

    companion object {
        val CATEGORIES = listOf(
            "☀️" to "Morning", "🧘" to "Self-Care", "💪" to "Fitness",
            "📚" to "Learning", "🍎" to "Health",   "🎯" to "Productivity",
            "🌙" to "Evening", "✨" to "General"
        )

        /**
         * Matches the label case-insensitively, so the default key "general" yields "✨ General"
         * and "fitness" yields "💪 Fitness".
         */
        fun categoryDisplayName(key: String): String =
            CATEGORIES.firstOrNull { it.second.lowercase() == key.lowercase() }
                ?.let { "${it.first} ${it.second}" } ?: "✨ General"
    }
}

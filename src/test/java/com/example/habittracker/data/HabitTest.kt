/*
 * Unit-tests Habit's streak and schedule rules on plain objects, with no database.
 */
package com.example.habittracker.data

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class HabitTest {
    private val today = LocalDate.now()
    /**
     * Each argument is a completed day counted back from today; freezes sets streakFreezes.
     */
    private fun habit(vararg daysAgo: Long, freezes: Int = 0) =
        Habit(name = "Read", emoji = "📚", completedDates = daysAgo.map { today.minusDays(it) }.toSet(), streakFreezes = freezes)

    @Test
    fun streakCountsBackFromTodayAndFreezesSkipMissedDays() {
        assertEquals(3, habit(0, 1, 2).currentStreak)
        // Today missed and no freeze: the streak is 0.
        assertEquals(0, habit(1, 2).currentStreak)
        // One freeze covers today, so yesterday and the day before give 2.
        assertEquals(2, habit(1, 2, freezes = 1).currentStreak)
        // Two freezes cover the gaps on days 1 and 3, so done days 0, 2 and 4 count 3.
        assertEquals(3, habit(0, 2, 4, freezes = 2).currentStreak)
        // One freeze cannot bridge days 1 and 2, so only today counts.
        assertEquals(1, habit(0, 3, freezes = 1).currentStreak)
    }

    @Test
    fun specificDaysScheduleOnlyThoseWeekdays() {
        // scheduleDays holds DayOfWeek values, Monday being 1.
        val habit = Habit(name = "Swim", emoji = "🏊", scheduleType = "specific_days", scheduleDays = setOf(today.dayOfWeek.value))
        assertTrue(habit.isScheduledOn(today))
        assertFalse(habit.isScheduledOn(today.plusDays(1)))
        assertTrue(habit.copy(scheduleType = "daily").isScheduledOn(today.plusDays(1)))
    }
}

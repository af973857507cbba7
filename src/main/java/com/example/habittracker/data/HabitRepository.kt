/*
 * Converts between the habit and completion rows behind HabitDao and the Habit model the rest of
 * the app reads. Reads come through one combined flow that joins each habit row with its
 * completion days. Writes turn a Habit back into a HabitEntity, storing color as an ARGB int,
 * dates as epoch days and schedule days as a comma-joined string. Completion calls identify a
 * completion by habit id plus epoch day, so each of them converts its LocalDate first. New habits
 * are appended after the current highest order index, and reorderHabits rewrites indexes from list
 * positions.
 */
package com.example.habittracker.data

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.example.habittracker.data.local.CompletionEntity
import com.example.habittracker.data.local.HabitDao
import com.example.habittracker.data.local.HabitEntity
import com.example.habittracker.ui.theme.habitLavender
import com.example.habittracker.ui.theme.habitPeach
import com.example.habittracker.ui.theme.habitRose
import com.example.habittracker.ui.theme.habitSage
import com.example.habittracker.ui.theme.habitSky
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import org.json.JSONArray
import org.json.JSONObject

/**
 * All persistence goes through the injected dao; apart from the habits flow the class holds no
 * state.
 */
class HabitRepository(private val dao: HabitDao) {

    /**
     * combine emits only after both sources have emitted once, then again whenever either one
     * emits. Grouping completions by habit id once lets each habit look up its dates directly
     * instead of scanning every completion.
     */
    val habits: Flow<List<Habit>> = combine(
        dao.getAllHabits(),
        dao.getAllCompletions()
    ) { habitEntities, completions ->
        val completionsByHabit = completions.groupBy { it.habitId }
        // Output order follows the order of dao.getAllHabits; a habit with no completion rows gets
        // an empty date set.
        habitEntities.map { entity ->
            val dates = completionsByHabit[entity.id]
                ?.map { LocalDate.ofEpochDay(it.epochDay) }
                ?.toSet() ?: emptySet()
            // scheduleDays "1,3,5" parses to {1, 3, 5}; an empty string splits to one blank piece,
            // which the filter drops, giving an empty set, and pieces that are not integers are
            // skipped.
            Habit(
                id = entity.id,
                name = entity.name,
                emoji = entity.emoji,
                color = Color(entity.colorArgb),
                targetDaysPerWeek = entity.targetDaysPerWeek,
                completedDates = dates,
                createdAt = LocalDate.ofEpochDay(entity.createdAt),
                category = entity.category,
                scheduleType = entity.scheduleType,
                scheduleDays = entity.scheduleDays.split(",").filter { it.isNotBlank() }.mapNotNull { it.toIntOrNull() }.toSet(),
                reminderTime = entity.reminderTime,
                isNegative = entity.isNegative,
                streakFreezes = entity.streakFreezes,
                sortOrder = entity.orderIndex
            )
        }
    }

    /**
     * Returns the new state of that day: true when a completion row was inserted, false when one
     * was deleted. The default date comes from the system clock.
     */
    suspend fun toggleHabitCompletion(habitId: String, date: LocalDate = LocalDate.now()): Boolean {
        val epochDay = date.toEpochDay()
        // isCompleted yields a count, so any positive value counts as done.
        val isDone = dao.isCompleted(habitId, epochDay) > 0
        return if (isDone) {
            dao.deleteCompletion(habitId, epochDay)
            false
        } else {
            dao.insertCompletion(
                CompletionEntity(habitId = habitId, epochDay = epochDay)
            )
            true
        }
    }

    /**
     * The date is reduced to its epoch day, the same key that toggleHabitCompletion uses, and
     * photoUri and note are passed on unchanged, nulls included.
     */
    suspend fun addCompletionMedia(habitId: String, photoUri: String?, note: String?, date: LocalDate = LocalDate.now()) {
        dao.updateCompletionMedia(habitId, date.toEpochDay(), photoUri, note)
    }

    /**
     * The result is whatever row the dao finds for that habit and epoch day, or null.
     */
    suspend fun getCompletion(habitId: String, date: LocalDate): CompletionEntity? =
        dao.getCompletion(habitId, date.toEpochDay())

    /**
     * Only the habit row is written; completedDates are not stored here, so restoreHabit and
     * seedDefaultHabits insert them afterwards.
     */
    suspend fun addHabit(habit: Habit) {
        // Null means no habits exist yet, so -1 makes the first habit's index 0; with a current
        // maximum of 4 the new habit gets 5. The habit's own sortOrder is ignored.
        val maxOrder = dao.getMaxOrderIndex() ?: -1
        dao.insertHabit(
            HabitEntity(
                id = habit.id,
                name = habit.name,
                emoji = habit.emoji,
                colorArgb = habit.color.toArgb(),
                targetDaysPerWeek = habit.targetDaysPerWeek,
                createdAt = habit.createdAt.toEpochDay(),
                orderIndex = maxOrder + 1,
                category = habit.category,
                scheduleType = habit.scheduleType,
                scheduleDays = habit.scheduleDays.joinToString(","),
                reminderTime = habit.reminderTime,
                isNegative = habit.isNegative,
                streakFreezes = habit.streakFreezes
            )
        )
    }

    /**
     * The habit lands at the end of the order, not at any earlier position, because addHabit
     * recomputes orderIndex. Each date in completedDates becomes one completion row.
     */
    suspend fun restoreHabit(habit: Habit) {
        addHabit(habit)
        habit.completedDates.forEach { date ->
            dao.insertCompletion(
                CompletionEntity(habitId = habit.id, epochDay = date.toEpochDay())
            )
        }
    }

    suspend fun updateHabit(habit: Habit) {
        // An unknown id makes this a no-op. Copying the stored row keeps its id, createdAt and
        // orderIndex, so those fields and completedDates on the passed habit have no effect.
        val existing = dao.getHabitById(habit.id) ?: return
        dao.updateHabit(
            existing.copy(
                name = habit.name,
                emoji = habit.emoji,
                colorArgb = habit.color.toArgb(),
                targetDaysPerWeek = habit.targetDaysPerWeek,
                category = habit.category,
                scheduleType = habit.scheduleType,
                scheduleDays = habit.scheduleDays.joinToString(","),
                reminderTime = habit.reminderTime,
                isNegative = habit.isNegative,
                streakFreezes = habit.streakFreezes
            )
        )
    }

    /**
     * The list position becomes orderIndex: [B, A, C] gives B 0, A 1, C 2. An id with no stored
     * row is skipped but still uses up its index.
     */
    suspend fun reorderHabits(habits: List<Habit>) {
        habits.forEachIndexed { index, habit ->
            val existing = dao.getHabitById(habit.id)
            if (existing != null) {
                dao.updateHabit(existing.copy(orderIndex = index))
            }
        }
    }

    suspend fun deleteHabit(habitId: String) {
        dao.deleteHabit(habitId)
    }

    /**
     * Every stored habit, in list order, with its completion dates (ISO, oldest first) as JSON.
     */
    suspend fun exportData(): String {
        val array = JSONArray()
        // first() takes one snapshot of the combined flow and suspends until both sources have
        // emitted. Only id, name, emoji, category, target and dates go into the JSON; color,
        // schedule, reminder and the other fields are left out.
        habits.first().forEach { habit ->
            array.put(
                JSONObject()
                    .put("id", habit.id)
                    .put("name", habit.name)
                    .put("emoji", habit.emoji)
                    .put("category", habit.category)
                    .put("targetDaysPerWeek", habit.targetDaysPerWeek)
                    .put("completedDates", JSONArray(habit.completedDates.sorted().map { it.toString() }))
            )
        }
        // An indent of two spaces per nesting level.
        return array.toString(2)
    }

    // Inserts a set of sample habits together with some past completions
    suspend fun seedDefaultHabits() {
        // Sample dates are offsets from today, so Read 30 mins gets five days in a row, today back
        // to four days ago.
        val today = LocalDate.now()
        val defaults = listOf(
            Habit(
                name = "Morning Meditation",
                emoji = "🧘",
                color = habitLavender,
                targetDaysPerWeek = 7,
                completedDates = setOf(
                    today,
                    today.minusDays(1),
                    today.minusDays(2)
                ),
                category = "self-care"
            ),
            Habit(
                name = "Exercise",
                emoji = "💪",
                color = habitRose,
                targetDaysPerWeek = 5,
                completedDates = setOf(
                    today.minusDays(1),
                    today.minusDays(3)
                ),
                category = "fitness"
            ),
            Habit(
                name = "Read 30 mins",
                emoji = "📚",
                color = habitSky,
                targetDaysPerWeek = 7,
                completedDates = setOf(
                    today,
                    today.minusDays(1),
                    today.minusDays(2),
                    today.minusDays(3),
                    today.minusDays(4)
                ),
                category = "learning"
            ),
            Habit(
                name = "Drink Water",
                emoji = "💧",
                color = habitSage,
                targetDaysPerWeek = 7,
                completedDates = setOf(today),
                category = "health"
            ),
            Habit(
                name = "Practice Guitar",
                emoji = "🎸",
                color = habitPeach,
                targetDaysPerWeek = 4,
                completedDates = setOf(
                    today.minusDays(1),
                    today.minusDays(2)
                ),
                category = "learning"
            )
        )
        // Each sample takes the next order index after the current maximum, in list order. Its
        // completions are inserted under the id that the Habit default supplied, since no id is
        // given above.
        for (habit in defaults) {
            addHabit(habit)
            for (date in habit.completedDates) {
                dao.insertCompletion(
                    CompletionEntity(habitId = habit.id, epochDay = date.toEpochDay())
                )
            }
        }
    }
}

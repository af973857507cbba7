/*
 * Declares the Room queries for habits, completions and journal entries. Flow methods return live
 * lists that emit again when their table changes, and suspend methods run single reads or writes.
 * Completions are always addressed by the habitId and epochDay pair, which matches that table's
 * composite primary key.
 */
package com.example.habittracker.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface HabitDao {
    /**
     * Sorted by orderIndex ascending, so the list order depends on that column.
     */
    @Query("SELECT * FROM habits ORDER BY orderIndex ASC")
    fun getAllHabits(): Flow<List<HabitEntity>>

    @Query("SELECT * FROM completions")
    fun getAllCompletions(): Flow<List<CompletionEntity>>

    /**
     * REPLACE makes this an upsert: a habit with an existing id overwrites the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertHabit(habit: HabitEntity)

    /**
     * Matches by primary key; if no row has that id, nothing changes.
     */
    @Update
    suspend fun updateHabit(habit: HabitEntity)

    @Query("DELETE FROM habits WHERE id = :habitId")
    suspend fun deleteHabit(habitId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCompletion(completion: CompletionEntity)

    @Query("DELETE FROM completions WHERE habitId = :habitId AND epochDay = :epochDay")
    suspend fun deleteCompletion(habitId: String, epochDay: Long)

    /**
     * Returns only 0 or 1, because habitId and epochDay together form the primary key.
     */
    @Query("SELECT COUNT(*) FROM completions WHERE habitId = :habitId AND epochDay = :epochDay")
    suspend fun isCompleted(habitId: String, epochDay: Long): Int

    /**
     * Returns null when the habit has no completion on that day.
     */
    @Query("SELECT * FROM completions WHERE habitId = :habitId AND epochDay = :epochDay")
    suspend fun getCompletion(habitId: String, epochDay: Long): CompletionEntity?

    @Query("UPDATE completions SET photoUri = :photoUri, note = :note WHERE habitId = :habitId AND epochDay = :epochDay")
    suspend fun updateCompletionMedia(habitId: String, epochDay: Long, photoUri: String?, note: String?)

    /**
     * Returns null when no habit has that id.
     */
    @Query("SELECT * FROM habits WHERE id = :habitId")
    suspend fun getHabitById(habitId: String): HabitEntity?
    
    @Query("SELECT MAX(orderIndex) FROM habits")
    suspend fun getMaxOrderIndex(): Int?

    // Journal Entries
    @Query("SELECT * FROM journal_entries ORDER BY epochDay DESC, createdAtMillis DESC")
    fun getAllJournalEntries(): Flow<List<JournalEntryEntity>>

    /**
     * REPLACE means saving an entry with an existing id overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertJournalEntry(entry: JournalEntryEntity)

    /**
     * Deleting an id that is not stored changes nothing.
     */
    @Query("DELETE FROM journal_entries WHERE id = :entryId")
    suspend fun deleteJournalEntry(entryId: String)
}

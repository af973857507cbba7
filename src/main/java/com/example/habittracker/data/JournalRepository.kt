/*
 * Converts journal rows from the DAO into JournalEntry values and back. The entries flow re-maps
 * each list the DAO emits, parsing stored URI strings into Uri and epoch days into LocalDate.
 * addEntry does the reverse conversion before inserting, and deleteEntry removes a row by id.
 */
package com.example.habittracker.data

import android.net.Uri
import com.example.habittracker.data.local.HabitDao
import com.example.habittracker.data.local.JournalEntryEntity
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class JournalRepository(private val dao: HabitDao) {

    /**
     * Order comes from the DAO query: newest day first, and within a day newest createdAtMillis
     * first; a null photoUri stays null instead of being parsed.
     */
    val entries: Flow<List<JournalEntry>> = dao.getAllJournalEntries().map { list ->
        list.map { e ->
            JournalEntry(
                id = e.id,
                text = e.text,
                photoUri = e.photoUri?.let { Uri.parse(it) },
                mood = e.mood,
                date = LocalDate.ofEpochDay(e.epochDay),
                createdAtMillis = e.createdAtMillis
            )
        }
    }

    /**
     * The DAO insert uses REPLACE, so an entry whose id already exists overwrites that row instead
     * of failing.
     */
    suspend fun addEntry(entry: JournalEntry) = dao.insertJournalEntry(
        JournalEntryEntity(
            id = entry.id,
            text = entry.text,
            photoUri = entry.photoUri?.toString(),
            mood = entry.mood,
            epochDay = entry.date.toEpochDay(),
            createdAtMillis = entry.createdAtMillis
        )
    )

    suspend fun deleteEntry(entryId: String) = dao.deleteJournalEntry(entryId)
}

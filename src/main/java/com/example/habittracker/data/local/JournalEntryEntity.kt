package com.example.habittracker.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One journal entry; the date is stored as an epoch day and the photo as a URI string.
 */
@Entity(tableName = "journal_entries")
data class JournalEntryEntity(
    @PrimaryKey val id: String,
    val text: String,
    val photoUri: String? = null,
    val mood: String,
    val epochDay: Long,
    val createdAtMillis: Long
)

/*
 * Immutable journal record; its id, date and creation timestamp default to values taken at
 * construction.
 */
package com.example.habittracker.data

import android.net.Uri
import java.time.LocalDate
import java.util.UUID

data class JournalEntry(
    val id: String = UUID.randomUUID().toString(),
    val text: String,
    val photoUri: Uri? = null,
    val mood: String = "😊",
    val date: LocalDate = LocalDate.now(),
    val createdAtMillis: Long = System.currentTimeMillis()
)

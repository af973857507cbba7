/*
 * Holds one completion per habit per epoch day; the composite key means a second insert for the
 * same pair collides with the first.
 */
package com.example.habittracker.data.local

import androidx.room.Entity

@Entity(tableName = "completions", primaryKeys = ["habitId", "epochDay"])
data class CompletionEntity(
    val habitId: String,
    val epochDay: Long,
    val photoUri: String? = null, // Local URI of photo
    val note: String? = null
)

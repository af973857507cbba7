/*
 * Holds one habits row keyed by a String id. The Kotlin defaults apply only when objects are built
 * in code; the table itself declares no column defaults.
 */
package com.example.habittracker.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "habits")
data class HabitEntity(
    @PrimaryKey val id: String,
    val name: String,
    val emoji: String,
    val colorArgb: Int,
    val targetDaysPerWeek: Int,
    val createdAt: Long,
    val orderIndex: Int = 0,
    val category: String = "general",
    val scheduleType: String = "daily",
    val scheduleDays: String = "",
    val reminderTime: String? = null,
    val isNegative: Boolean = false,
    val streakFreezes: Int = 0
)

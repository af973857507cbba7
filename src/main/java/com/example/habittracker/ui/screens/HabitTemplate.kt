/*
 * Bundles the preset values a suggested habit carries, including its weekly day target.
 */
package com.example.habittracker.ui.screens

internal data class HabitTemplate(
    val name: String,
    val emoji: String,
    val category: String,
    val targetDaysPerWeek: Int,
    val colorIndex: Int
)

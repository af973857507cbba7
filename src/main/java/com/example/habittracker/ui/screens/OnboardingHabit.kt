/*
 * Mirrors HabitTemplate field for field but is a separate, non-interchangeable type.
 */
package com.example.habittracker.ui.screens

internal data class OnboardingHabit(
    val name: String,
    val emoji: String,
    val category: String,
    val targetDaysPerWeek: Int,
    val colorIndex: Int
)

package com.example.habittracker.ui.viewmodel

import com.example.habittracker.data.Habit

/**
 * Holds a deleted habit together with a message describing the deletion.
 */
data class DeletedHabitInfo(val habit: Habit, val message: String)

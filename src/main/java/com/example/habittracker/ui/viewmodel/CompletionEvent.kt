package com.example.habittracker.ui.viewmodel

/**
 * Identifies a habit that was just completed: its id, name and emoji.
 */
data class CompletionEvent(
    val habitId: String,
    val habitName: String,
    val habitEmoji: String
)

package com.example.habittracker.ui.screens

/**
 * Pairs an emoji with its label; JournalScreen offers these as moods.
 */
internal data class MoodOption(val emoji: String, val label: String)

package com.example.habittracker.ui.components

/** A badge of the achievement grid; locked ones show a padlock instead of the emoji. */
data class Achievement(val emoji: String, val title: String, val description: String, val isUnlocked: Boolean)

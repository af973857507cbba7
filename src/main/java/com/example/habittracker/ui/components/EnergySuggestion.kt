package com.example.habittracker.ui.components

/** A suggestion with an emoji, a title and a detail text. */
data class EnergySuggestion(val emoji: String, val title: String, val detail: String)

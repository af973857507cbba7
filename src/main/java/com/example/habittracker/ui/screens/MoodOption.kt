package com.example.habittracker.ui.screens

/**
 * Pairs an emoji with its label, and only this file can use it.
 */
internal data class MoodOption(val emoji: String, val label: String)

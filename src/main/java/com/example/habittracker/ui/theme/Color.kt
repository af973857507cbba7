/*
 * Fixed colours for habits, accents and dark surfaces; habitColors lists the eight habit colours
 * in its own order rather than their declaration order, so index 1 is coral and index 7 is peach.
 */
package com.example.habittracker.ui.theme

import androidx.compose.ui.graphics.Color

// Habit palette
val habitRose = Color(0xFFF4A7B9)
val habitPeach = Color(0xFFFFC09F)
val habitLemon = Color(0xFFFFE5A0)
val habitMint = Color(0xFFA8E6CF)
val habitSky = Color(0xFFA0D2EB)
val habitLavender = Color(0xFFC3B1E1)
val habitCoral = Color(0xFFFF8A80)
val habitSage = Color(0xFFB5C99A)

val pastelLavender = Color(0xFFB9A6F2)
val streakOrange = Color(0xFFFF9F43)

/** Indexed by colorIndex (0..7). */
val habitColors = listOf(habitRose, habitCoral, habitLemon, habitMint, habitSky, habitLavender, habitSage, habitPeach)

val darkBackground = Color(0xFF1C1B2E)
val darkSurface = Color(0xFF252440)
val darkSurfaceVariant = Color(0xFF353452)

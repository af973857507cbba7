package com.example.habittracker.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color

/** An energy level with its label, emoji, optional icon, color and message. */
data class EnergyLevel(
    val key: String,
    val label: String,
    val emoji: String,
    @DrawableRes val iconRes: Int?,
    val color: Color,
    val message: String
)

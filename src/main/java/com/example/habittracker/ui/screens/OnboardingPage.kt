/*
 * Groups the emoji, text and Compose Color that make up one onboarding page.
 */
package com.example.habittracker.ui.screens

import androidx.compose.ui.graphics.Color

internal data class OnboardingPage(
    val emoji: String,
    val title: String,
    val description: String,
    val color: Color
)

package com.example.habittracker.ui.screens

/**
 * iconRes is a plain Int, so the type cannot check it.
 */
internal data class NavItem(val label: String, val iconRes: Int)

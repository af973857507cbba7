/*
 * Pairs a navigation label with an integer icon reference, visible only inside this file.
 */
package com.example.habittracker.ui.screens

private data class NavItem(val label: String, val iconRes: Int)

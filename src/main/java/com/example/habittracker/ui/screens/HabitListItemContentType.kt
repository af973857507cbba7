package com.example.habittracker.ui.screens

import com.example.habittracker.data.Habit

/**
 * The contentType of LazyListScope.items for the habit list: [contentType] of the habit at each
 * index.
 */
internal class HabitListItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Habit>,
) : (Int) -> Any? {
    /**
     * Index must be within items; contentType receives the Habit there.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}

package com.example.habittracker.ui.screens

import com.example.habittracker.data.Habit
import com.example.habittracker.ui.viewmodel.HabitViewModel
import java.time.LocalDate

/** Marks [habit] done on [date], or undone when it already is. */
internal fun toggleHabit(viewModel: HabitViewModel, habit: Habit, date: LocalDate) {
    viewModel.toggleHabitCompletion(habit.id, date)
}

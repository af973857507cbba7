package com.example.habittracker

import android.app.Application
import com.example.habittracker.data.local.HabitDatabase

class HabitTrackerApp : Application() {
    /**
     * Opened on first access, so app startup does no database work.
     */
    val database: HabitDatabase by lazy {
        HabitDatabase.getDatabase(this)
    }
}

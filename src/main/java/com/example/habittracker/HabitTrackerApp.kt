package com.example.habittracker

import android.app.Application
import androidx.work.Configuration
import com.example.habittracker.data.local.HabitDatabase

class HabitTrackerApp : Application(), Configuration.Provider {
    /**
     * Opened on first access, so app startup does no database work.
     */
    val database: HabitDatabase by lazy {
        HabitDatabase.getDatabase(this)
    }

    /**
     * WorkManager initialises on demand from this configuration, so it works without the
     * library's start-up provider.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}
